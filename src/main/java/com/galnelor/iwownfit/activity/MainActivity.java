/*
 * Hosts the home fragment and listens for broadcasts carrying ACTION_SHOW_MENU. When one arrives,
 * it builds a list dialog from two parallel arrays and starts the screen at the tapped position.
 * The receiver is registered in onCreate and removed in onDestroy, so the menu can open only while
 * this screen exists.
 */
package com.galnelor.iwownfit.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.activity.weight.Weight_activity;
import com.galnelor.iwownfit.fragment.NewHealthFragment;

/**
 * The main screen: hosts the home fragment and, when the fragment asks for it, shows the menu of
 * the screens that nothing else opens.
 */
public class MainActivity extends FragmentActivity {

    public static final String ACTION_SHOW_MENU = "com.kunket.ACTION_SHOW_MENU";

    /** The menu's entries and the screens they open. */
    private static final int[] MENU_NAMES = {R.string.menu_map, R.string.menu_map_history, R.string.menu_map_set,
            R.string.activity_title_weight};
    /**
     * Must stay index-aligned with MENU_NAMES: position 2 in the dialog (the map settings name)
     * opens MapSetActivity, and adding to only one array would open the wrong screen or run past
     * the end.
     */
    private static final Class<?>[] MENU_SCREENS = {MapFragmentActivity.class, MapHistoryActivity.class,
            MapSetActivity.class, Weight_activity.class};

    private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a recreation the fragment manager restores
        // NewHealthFragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new NewHealthFragment()).commit();
        }
        // From here until onDestroy, any broadcast with this action string reaches onReceive and
        // opens the menu.
        registerReceiver(menuReceiver, new IntentFilter(ACTION_SHOW_MENU));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; without it Android reports a leaked
        // IntentReceiver when the activity is destroyed.
        unregisterReceiver(menuReceiver);
        super.onDestroy();
    }

    private void showMenu() {
        // Labels are looked up from string resources each time the menu opens, so they follow the
        // current locale.
        String[] names = new String[MENU_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(MENU_NAMES[i]);
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(MainActivity.this, MENU_SCREENS[which]));
            }
        }).show();
    }
}
