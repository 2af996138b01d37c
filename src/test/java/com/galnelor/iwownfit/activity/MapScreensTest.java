package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.galnelor.iwownfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Test
    public void menuOpensTheMapScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String[] names = {"Map", "Map history", "Map settings"};
        List<Class<? extends Activity>> screens = Arrays.asList(MapFragmentActivity.class, MapHistoryActivity.class,
                MapSetActivity.class);
        for (int i = 0; i < names.length; i++) {
            main.sendBroadcast(new Intent(MainActivity.ACTION_SHOW_MENU));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(names[i], menu.getListView().getAdapter().getItem(i).toString());
            shadowOf(menu).clickOnItem(i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screens.get(i), started).setup().get().isFinishing());
        }
        // its home fragment unregisters from the EventBus, which outlives a test
        controller.pause().stop().destroy();
    }

    @Test
    public void mapSettingsSwitchesToggleAndBackCloses() {
        MapSetActivity set = Robolectric.buildActivity(MapSetActivity.class).setup().get();
        assertEquals("Settings", ((TextView) set.findViewById(R.id.base_title)).getText().toString());
        for (int id : new int[]{R.id.map_set_speech, R.id.map_set_stop}) {
            Switch check = (Switch) ((ViewGroup) set.findViewById(id)).getChildAt(1);
            assertFalse(check.isChecked());
            check.performClick();
            assertTrue(check.isChecked());
            check.performClick();
            assertFalse(check.isChecked());
        }
        set.findViewById(R.id.common_titlebar_backbtn).performClick();
        assertTrue(set.isFinishing());
    }
}
