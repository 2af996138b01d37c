/*
 * Exercises the band search screen under Robolectric by feeding found bands straight into the
 * shared WristBandDevice and moving the main looper on by whole seconds. The tests check which
 * bands are listed and in what order, the timed reveal of the list and of the scan-again button,
 * and what tapping a band does. A tap either saves the band, connects it and opens the device
 * screen, or sends the user through the system Bluetooth settings. Each helper that opens the
 * screen or reports a band idles the looper afterwards, so posted work has run before the next
 * assertion.
 */
package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.biz.BluetoothDataParseBiz;
import com.galnelor.iwownfit.common.TimeService;
import com.galnelor.iwownfit.common.UI;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.widgets.dialog.LoadingDialog;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.iwown.android_iwown_ble.model.WristBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchConnectActivityTest {

    private Application app;
    private WristBandDevice band;

    /**
     * The band instance comes from getInstance and outlives a test, so each test starts with it
     * not scanning and not connected, and with the adapter reported as on.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = WristBandDevice.getInstance(app);
        band.stopLeScan();
        band.disconnect();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The "model" extra limits the search: with "i5plus" only bands of that model are listed.
     */
    private static Intent forModel(String model) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchConnectActivity.class).putExtra("model", model);
    }

    private ActivityController<SearchConnectActivity> open(Intent intent) {
        ActivityController<SearchConnectActivity> c = Robolectric.buildActivity(SearchConnectActivity.class, intent).setup();
        idle(0);
        return c;
    }

    private void found(String name, String address, int rssi) {
        band.bandFound(new WristBand(name, address, rssi));
        idle(0);
    }

    /**
     * idleFor moves the looper clock forward and runs every posted task that falls due in that
     * time; 0 runs only what is due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.dervice_manager_list);
    }

    /**
     * Builds a fresh row view from the adapter at that position and reads one of its text views.
     */
    private static String row(Activity a, int position, int id) {
        ListView list = list(a);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps a listed band and lets the connection run. */
    private static void tap(Activity a, int position) {
        ListView list = list(a);
        // The item click gets a freshly built row view and uses the position as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    @Test
    public void listsBandsOfTheModelStrongestFirstAndRevealsTheListAfterThreeSeconds() {
        SearchConnectActivity a = open(forModel("i5plus")).get();
        ImageView image = (ImageView) a.findViewById(R.id.device_model_image);
        assertEquals(R.drawable.i5plus_normal, shadowOf(image.getBackground()).getCreatedFromResId());
        assertTrue(band.isScanning());

        // The I7 band is left out for this model, and a second report from AA:01 adds no row. Rows
        // are ordered by signal, so -40 dBm comes before -70.
        found("I5PLUS-A1", "AA:01", -70);
        found("I7-C3", "AA:03", -30);
        found("I5PLUS-B2", "AA:02", -40);
        found("I5PLUS-A1", "AA:01", -69);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("I5PLUS-B2", row(a, 0, R.id.device_name));
        assertEquals("AA:02", row(a, 0, R.id.device_address));
        assertEquals("-40 dBm", row(a, 0, R.id.device_rssi));
        assertEquals("I5PLUS-A1", row(a, 1, R.id.device_name));

        // The list panel stays hidden for the first three seconds: still gone at 2 s, shown at 3
        // s, and the info message is hidden then.
        View panel = a.findViewById(R.id.dervice_list);
        assertEquals(View.GONE, panel.getVisibility());
        idle(2);
        assertEquals(View.GONE, panel.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.info_msg).getVisibility());

        // The app's own entry opens the search for any band.
        UI.startSearchDevice(a);
        SearchConnectActivity any = open(shadowOf(a).getNextStartedActivity()).get();
        found("I5PLUS-A1", "AA:01", -70);
        found("I7-C3", "AA:03", -30);
        found("Bracel13-4", "AA:04", -50);
        assertEquals(3, list(any).getAdapter().getCount());
        assertEquals("I7-C3", row(any, 0, R.id.device_name));
    }

    @Test
    public void scanAgainBecomesClickableAfterTenSecondsAndRescans() {
        SearchConnectActivity a = open(forModel("i5plus")).get();
        found("I5PLUS-A1", "AA:01", -70);
        TextView again = (TextView) a.findViewById(R.id.scan_again);
        // The button takes no clicks for the first ten seconds after opening, then becomes
        // clickable with the scan-again text.
        idle(9);
        assertFalse(again.isClickable());
        idle(1);
        assertTrue(again.isClickable());
        assertEquals(a.getString(R.string.onece_again), again.getText().toString());

        // The scan is stopped by hand first, so isScanning after the click shows that the click
        // itself restarted it; old rows are cleared before new reports arrive.
        band.stopLeScan();
        again.performClick();
        idle(0);
        assertEquals(0, list(a).getAdapter().getCount());
        assertTrue(band.isScanning());
        found("I5PLUS-A1", "AA:01", -70);
        assertEquals(1, list(a).getAdapter().getCount());
    }

    @Test
    public void tappingABandSavesItConnectsAndOpensTheDeviceScreen() {
        // A different stored address and a set ticker let the test see both being replaced.
        UserConfig config = UserConfig.getInstance(app);
        config.setDerviceAddress("AA:99");
        V3_userConfig.getInstance(app).setTicker("old");
        ActivityController<SearchConnectActivity> c = open(forModel("i5plus"));
        SearchConnectActivity a = c.get();
        // Opening the search stops TimeService, and destroying the screen starts it again.
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        found("I5PLUS-A1", "AA:01", -70);
        // Waits the three seconds until the list is shown before tapping.
        idle(3);
        tap(a, 0);

        // The tapped band's name and address go to UserConfig and its address to V3_userConfig;
        // the ticker is cleared because the address changed from AA:99.
        assertEquals("I5PLUS-A1", config.getDerviceName());
        assertEquals("AA:01", config.getDerviceAddress());
        assertEquals("AA:01", V3_userConfig.getInstance(app).getFm_mac());
        assertNull(V3_userConfig.getInstance(app).getTicker());
        // While connecting, a LoadingDialog names the band. Once connected, the screen opens
        // NewDeviceStateActivity, finishes, and leaves BluetoothDataParseBiz as the band's
        // callback.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.searching_devices_dialog_message, "I5PLUS-A1"),
                shadowOf(dialog).getMessage().toString());
        assertTrue(band.isConnected());
        assertEquals(NewDeviceStateActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertSame(BluetoothDataParseBiz.getInstance(app), ReflectionHelpers.getField(band, "callback"));
        c.pause().stop().destroy();
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The same band again keeps the ticker.
        V3_userConfig.getInstance(app).setTicker("kept");
        // This tap comes without the three-second wait; the row is already in the adapter.
        SearchConnectActivity b = open(forModel("i5plus")).get();
        found("I5PLUS-A1", "AA:01", -70);
        tap(b, 0);
        assertEquals("kept", V3_userConfig.getInstance(app).getTicker());
    }

    @Test
    public void v6AndBracel02BandsGoThroughTheBluetoothSettings() {
        // With model "all", bands named in these two forms are not connected directly. A tap opens
        // the system Bluetooth settings for a result with request code 30, and the screen stays
        // open.
        for (String name : new String[] {"V6-0001", "Bracel02-0002"}) {
            SearchConnectActivity a = open(forModel("all")).get();
            found(name, "AA:05", -60);
            tap(a, 0);
            ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.getAction());
            assertEquals(30, settings.requestCode);
            assertFalse(a.isFinishing());

            // Whatever the settings screen returns, even RESULT_CANCELED, the device screen opens
            // next and the search finishes.
            shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertEquals(NewDeviceStateActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void bluetoothOffAsksToEnableItAndComingBackStopsTheBand() {
        // With Bluetooth off, the screen asks for it to be enabled with request code 0xFF and
        // still starts the scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SearchConnectActivity a = open(forModel("i5plus")).get();
        ShadowActivity.IntentForResult enable = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(0xFF, enable.requestCode);
        assertTrue(band.isScanning());
        // A band is connected here so the return can be seen to undo it.
        band.setLeDevice(new WristBand("I5PLUS-A1", "AA:01"));
        band.connect();

        // Coming back with RESULT_OK stops the scan and disconnects the band.
        shadowOf(a).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertFalse(band.isScanning());
        assertFalse(band.isConnected());
    }
}
