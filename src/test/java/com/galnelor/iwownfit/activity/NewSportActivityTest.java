/*
 * Drives NewSportActivity, the day's steps and kcal screen, together with the WristBandDevice
 * singleton, the UserConfig figures and, in some tests, a local CloudServer. setUp returns the
 * band to a disconnected state, enables Bluetooth and stores uid 7, 4500 steps, 180 kcal and the
 * saved band B1 at AA:01. open() builds the screen and idles 3 s, close() runs it to destroy, and
 * tearDown closes it and stops any server. Band traffic is checked through the frames written and
 * the characteristics read that the band device records, and the band's answers are fed in with
 * bandSends and bandFound.
 */
package com.galnelor.iwownfit.activity;

import static com.galnelor.iwownfit.ServerWait.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_sport_data;
import com.galnelor.iwownfit.SQLiteTable.TB_v3_walk;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_all_sport_biz;
import com.galnelor.iwownfit.common.ZeronerApplication;
import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.eventbus.BleConnectStatue;
import com.galnelor.iwownfit.moldel.version_3.Detail_data;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;
import com.galnelor.iwownfit.util.Constants;
import com.galnelor.iwownfit.view.CircleBar;
import com.galnelor.iwownfit.widgets.ImagBtn;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.iwown.android_iwown_ble.model.WristBand;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NewSportActivityTest {

    private Application app;
    private WristBandDevice band;
    private UserConfig config;
    private ActivityController<NewSportActivity> controller;
    private CloudServer server;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // a frame per idle step, not a run to the end of an animation
        app = RuntimeEnvironment.getApplication();
        band = WristBandDevice.getInstance(app);
        // The band is a singleton, so an earlier test can leave a handler, a scan or a connection;
        // these three calls clear them.
        band.setCallbackHandler(null);
        band.stopLeScan();
        band.disconnect();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        config = UserConfig.getInstance(app);
        config.setNewUID(7);
        config.setDailyStep("4500");
        config.setDailycalory("180");
        config.setDerviceName("B1");
        config.setDerviceAddress("AA:01");
        config.save(app);
        // today's walk download done: no server call unless a test asks for one
        app.getSharedPreferences("down_data", 0).edit().putString("7_22", new DateUtil().getSyyyyMMddDate()).commit();
    }

    @After
    public void tearDown() {
        close();
        if (server != null) {
            server.stop();
        }
        // newAPI is static; it is put back to false so that one test's value does not reach the
        // next.
        ZeronerApplication.newAPI = false;
    }

    private NewSportActivity open() {
        controller = Robolectric.buildActivity(NewSportActivity.class).setup();
        idle(3);
        return controller.get();
    }

    private void close() {
        if (controller != null) {
            // controller is nulled after destroy so that a test can reopen the screen and tearDown
            // never destroys it twice.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static void idle(int seconds) {
        // Runs twenty 50 ms steps per second: idle(3) runs 60 steps, 3 s of looper time.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(Object root, int id) {
        // Rows from a list adapter are passed as views; for the activity the lookup starts at its
        // decor view.
        View view = root instanceof View ? (View) root : ((NewSportActivity) root).getWindow().getDecorView();
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int arc(NewSportActivity a) {
        return ((CircleBar) a.findViewById(R.id.data_circle_progress)).getSweepAngle();
    }

    private static int bandIcon(NewSportActivity a) {
        ImageView image = (ImageView) ((ImagBtn) a.findViewById(R.id.buttom_run)).getChildAt(0);
        // Compares the resource id the icon's drawable was made from, so a swap between the
        // connected and not-connected icons shows up.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void connectBand() {
        band.setLeDevice(new WristBand("B1", "AA:01"));
        // Connecting before open() means the screen's opening sync finds a connected band and
        // writes its frame.
        band.connect();
        idle(1);
    }

    private static void pull(NewSportActivity a) {
        PullToRefreshScrollView view = a.findViewById(R.id.pullfresh);
        long t = SystemClock.uptimeMillis();
        // All the events share one timestamp; the 40 moves from y 120 to 900 in 20 px steps drag
        // far enough for the view to start refreshing, as the tests assert.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    private static void sport(long uid, String from, int dayOffset, int start, float metres) {
        DateUtil day = new DateUtil();
        day.addDay(dayOffset);
        TB_v3_sport_data s = new TB_v3_sport_data();
        s.setUid(uid);
        s.setYear(day.getYear());
        s.setMonth(day.getMonth());
        s.setDay(day.getDay());
        s.setData_from(from);
        // Every record is sport type 5 with 35.5 kcal and a 30-minute span; start 600 is shown as
        // 10:00 - 10:30, so start counts minutes from midnight.
        s.setSport_type(5);
        s.setStart_time(start);
        s.setEnd_time(start + 30);
        s.setCalorie(35.5);
        Detail_data detail = new Detail_data();
        detail.setDistance(metres);
        // Distance goes in as metres; the opened page receives it in km, so 1234 m arrives as
        // 1.23.
        s.setDetail_data(detail.toJson());
        s.save();
    }

    private static void walk(int dayOffset, int step, float kcal) {
        DateUtil day = new DateUtil();
        day.addDay(dayOffset);
        TB_v3_walk w = new TB_v3_walk();
        // Walks are always for uid 7, the uid that setUp stores.
        w.setUid(7);
        w.setRecord_date(day.getSyyyyMMddDate());
        w.setStep(step);
        w.setCalorie(kcal);
        w.save();
    }

    @Test
    public void opensWithTodaysFiguresAndSwitchesBetweenKcalAndSteps() {
        NewSportActivity a = open();
        assertEquals("4500", text(a, R.id.sport_step_num));
        assertEquals("180", text(a, R.id.sport_cal_num));
        assertEquals("180.0", text(a, R.id.sport_num_tv));
        // The arc is 360 degrees scaled by steps over target: 360 × 4500 / 10000 = 162.
        assertEquals(162, arc(a)); // 4500 of the default 10000 steps
        // Starting from kcal, two circle taps go to steps and back; then the step row and the kcal
        // row each select their own figure.
        int[] taps = {R.id.cir_view, R.id.cir_view, R.id.sport_step_ll, R.id.sport_cal_ll};
        String[] shown = {"4500", "180.0", "4500", "180.0"};
        for (int i = 0; i < taps.length; i++) {
            a.findViewById(taps[i]).performClick();
            idle(3);
            assertEquals(shown[i], text(a, R.id.sport_num_tv));
        }
    }

    @Test
    public void listsTodaysRecordsNewestFirstAndOpensOne() throws Exception {
        // Only the first two records match uid 7, band B1 and today; the B2, uid 8 and yesterday
        // records are left out while a device name is saved.
        sport(7, "B1", 0, 480, 1234);
        sport(7, "B1", 0, 600, 2000);
        sport(7, "B2", 0, 700, 900);
        sport(8, "B1", 0, 500, 900);
        sport(7, "B1", -1, 520, 900);
        NewSportActivity a = open();
        ListView list = a.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount()); // the saved band's only
        // Row 0 is the record starting at 600, since the list is newest first.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10:00 - 10:30", text(row, R.id.sport_item_time));
        assertEquals("35.5 kcal", text(row, R.id.sport_item_kcal));
        assertEquals(app.getString(R.string.sport_name_run), text(row, R.id.sport_item_name));

        // Item 1 is therefore the record starting at 480, which reaches the page as the
        // serializable "list" extra.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSportPageActivity.class.getName(), page.getComponent().getClassName());
        TB_v3_sport_data record = (TB_v3_sport_data) page.getSerializableExtra("list");
        assertEquals(480, record.getStart_time());
        assertEquals(1.23, new JSONObject(record.getDetail_data()).getDouble("distance"), 1e-6); // km

        close();
        // Without a saved device name the band filter no longer applies, so B2's record at 700
        // joins and comes first.
        config.setDerviceName(null);
        list = open().findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(700, ((Map<?, ?>) list.getAdapter().getItem(0)).get("start_time"));
    }

    @Test
    public void rightTitleButtonOpensTheHistory() {
        NewSportActivity a = open();
        a.findViewById(R.id.base_right_button).performClick();
        assertEquals(NewSportHistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshSyncsWithTheBand() throws Exception {
        server = CloudServer.start();
        app.getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
        connectBand();
        // Counted before open, so that the wait below covers the one frame the opening sync
        // writes.
        final int frames = band.getWrittenFrames().size() + 1; // with the opening sync's
        NewSportActivity a = open();
        assertEquals(R.drawable.new_blue_booth_connection, bandIcon(a));
        waitFor(() -> band.getWrittenFrames().size() == frames);
        // A scan is started on purpose, so the pull can be seen stopping it.
        band.startLeScan();
        pull(a);
        PullToRefreshScrollView pullView = a.findViewById(R.id.pullfresh);
        assertTrue(pullView.isRefreshing());
        assertFalse(band.isScanning());
        waitFor(() -> band.getWrittenFrames().size() == frames + 1);
        // The frame after the opening sync's must be the request for the day's current data, with
        // argument 1.
        assertArrayEquals(band.setWristBand_3BVersion_DialydataCurr(1), band.getWrittenFrames().get(frames));

        // the band's answer: 5200 steps, 3600 m, 210 kcal (a short frame is ignored)
        band.bandSends(0x29, new byte[]{0x23, (byte) 0xFF, 0x29, 12, 0x50, 0x14, 0, 0});
        // Only this longer frame changes the figures; the one before it is the same frame cut off
        // after eight bytes.
        band.bandSends(0x29, new byte[]{0x23, (byte) 0xFF, 0x29, 12, 0x50, 0x14, 0, 0, 0x10, 0x0E, 0, 0, (byte) 210, 0, 0, 0});
        idle(1);
        assertEquals("5200", text(a, R.id.sport_step_num));
        assertEquals("210", text(a, R.id.sport_cal_num));
        // The refresh ends once the band's data has arrived.
        assertFalse(pullView.isRefreshing());
        // MainActivity's third panel must show the same new figures, so the sync shows beyond this
        // screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ListView panels = home.get().findViewById(R.id.health_listview);
        View sportPanel = panels.getAdapter().getView(2, null, panels);
        assertEquals("5200 steps", text(sportPanel, R.id.function_state));
        assertEquals("210kcal", text(sportPanel, R.id.function_added));
        home.pause().stop().destroy();
        String synced = V3_userConfig.getInstance(a).getPullView_timeStamp(); // shown at the next pull
        // A disconnect event posted on the EventBus is enough to switch the icon, without touching
        // the band.
        EventBus.getDefault().post(new BleConnectStatue(false));
        assertEquals(R.drawable.new_blue_booth_no_connection, bandIcon(a));

        // reopened: today's walk from the band uploaded
        close();
        open();
        // The upload happens after reopening: the server's walk for uid 7 carries the band's 5200
        // steps and B1 as its source.
        waitFor(() -> server.walks(7).size() == 1);
        assertEquals(5200, server.walks(7).get(0).get("step").getAsInt());
        assertEquals("B1", server.walks(7).get(0).get("data_from").getAsString());

        // not connected: a scan for the saved band, "last sync" shown; the refresh ends after 10 s
        close();
        band.disconnect();
        a = open();
        pullView = a.findViewById(R.id.pullfresh);
        pull(a);
        assertTrue(band.isScanning());
        TextView label = pullView.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text);
        // The label reads the last_sync_time string followed by the timestamp saved at the earlier
        // sync.
        assertEquals(app.getString(R.string.last_sync_time) + synced, label.getText().toString());
        // At 9 s the refresh is still running and by 11 s it has ended, which brackets the 10 s
        // limit.
        idle(9);
        assertTrue(pullView.isRefreshing());
        idle(2);
        assertFalse(pullView.isRefreshing());
        // The found band's name and address match the saved ones, which leads to a connect.
        band.bandFound(new WristBand("B1", "AA:01"));
        idle(1);
        assertTrue(band.isConnected()); // the saved band, connected again
    }

    @Test
    public void walksAreDownloadedShownAndUploaded() throws Exception {
        server = CloudServer.start();
        app.getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
        // Clearing down_data undoes setUp's marker, so the walk download is due when the screen
        // opens.
        app.getSharedPreferences("down_data", 0).edit().clear().commit();
        final V3_all_sport_biz biz = new V3_all_sport_biz();
        // download due, nothing on the server: today's walk shown, the pending walks uploaded
        walk(0, 6200, 210.5f);
        walk(-1, 8000, 300f);
        final NewSportActivity a = open();
        // Both local walks must reach the server, and none may remain pending, before the figures
        // are checked.
        waitFor(() -> server.walks(7).size() == 2 && biz.queryUploadWalk(7).isEmpty());
        assertEquals("6200", text(a, R.id.sport_step_num));
        assertEquals("210.5", text(a, R.id.sport_cal_num));

        // a new phone: the walks come back from the server and show
        close();
        DataSupport.deleteAll(TB_v3_walk.class);
        app.getSharedPreferences("down_data", 0).edit().clear().commit();
        // Zeroing the stored step count means that 6200 on screen must come from the downloaded
        // walk.
        config.setDailyStep("0");
        final NewSportActivity b = open();
        waitFor(() -> text(b, R.id.sport_step_num).equals("6200"));
        // Both downloaded walks are stored locally again.
        assertEquals(2, DataSupport.where("uid = ?", "7").count(TB_v3_walk.class));

        // not due (done today): a pending walk goes up at once
        close();
        // down_data now holds today, so no download runs; the new walk is still uploaded, which
        // brings the server to 3.
        walk(-2, 3000, 100f);
        open();
        waitFor(() -> server.walks(7).size() == 3);
    }

    @Test
    public void broadcastsReachTheScreen() throws Exception {
        connectBand();
        // Weight is stored as the string "65.0" and no target is set; the user frame below turns
        // these into 65 and 10000.
        config.setUserInfo("{\"height\":\"170\",\"weight\":\"65.0\",\"gender\":1,\"birthday\":\"1990-05-20\"}");
        // With reflush set, the test checks that the minute-data broadcast clears it.
        config.setReflush(true);
        final int reads = band.getReadCharacteristics().size();
        final int frames = band.getWrittenFrames().size() + 1; // with the opening sync's
        NewSportActivity a = open();
        // minute data: the periodic read of the day's totals posted again, reflush cleared
        idle(3);
        // The first read after opening must be the daily characteristic.
        waitFor(() -> band.getReadCharacteristics().size() == reads + 1);
        assertEquals(Constants.BAND_CHARACTERISTIC_DAILY, band.getReadCharacteristics().get(reads));
        a.sendBroadcast(new Intent("com.kunekt.healthy.ACTION_MIN_SPORT_DATA"));
        idle(6);
        // After the minute-data broadcast and 6 s of idling, a second daily read follows.
        waitFor(() -> band.getReadCharacteristics().size() == reads + 2);
        assertFalse(config.isReflush());

        // target steps before a scan found the band: not queued
        waitFor(() -> band.getWrittenFrames().size() == frames);
        a.sendBroadcast(new Intent("com.kunket.ACTION_TARGET_STEPS").putExtra("flag", 1));
        idle(1);
        // The write count is unchanged: this target-steps request is dropped, not held for later.
        assertEquals(frames, band.getWrittenFrames().size());

        // reconnect while not connected: a scan, which finds the band and connects it again
        band.disconnect();
        idle(1);
        // With the band down, the reconnect broadcast starts a scan for the saved band.
        a.sendBroadcast(new Intent("com.kunekt.healthy.ACTION_WRISTBAND_REPEAT_CONNECT"));
        idle(1);
        assertTrue(band.isScanning());
        band.bandFound(new WristBand("B1", "AA:01"));
        idle(1);
        assertTrue(band.isConnected());

        // target steps, flag 1: the user frame (weight "65.0" as 65, no target: 10000)
        a.sendBroadcast(new Intent("com.kunket.ACTION_TARGET_STEPS").putExtra("flag", 0));
        // Flag 0 writes nothing, as the wait for exactly one new frame shows; flag 1 writes the
        // user frame.
        a.sendBroadcast(new Intent("com.kunket.ACTION_TARGET_STEPS").putExtra("flag", 1));
        idle(1);
        waitFor(() -> band.getWrittenFrames().size() == frames + 1);
        // Height 170, weight 65, gender 1, the birthday and the default target 10000 make the
        // expected frame.
        assertArrayEquals(band.writeWristBandUserNew(170, 65, 1, "1990-05-20", 10000), band.getWrittenFrames().get(frames));

        // daily data: redrawn from the stored figures
        config.setDailyStep("7000");
        config.setTaget_step("14000");
        // The broadcast carries no figures, so the screen reads the config values set just before.
        a.sendBroadcast(new Intent("com.kunekt.healthy.ACTION_DIALY_SPORT_DATA"));
        idle(1);
        assertEquals("7000", text(a, R.id.sport_step_num));
        // 7000 of a 14000 target is half, so the arc is 360 × 0.5 = 180.
        assertEquals(180, arc(a));
    }

    @Test
    public void bluetoothMissingOrOff() {
        // Without Bluetooth support the screen finishes during create, so only create runs and
        // that controller is destroyed directly.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<NewSportActivity> none = Robolectric.buildActivity(NewSportActivity.class).create();
        assertTrue(none.get().isFinishing());
        none.destroy();

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off, opening the screen asks the system to enable it, with request code
        // 255.
        ShadowActivity.IntentForResult asked = shadowOf(open()).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertEquals(255, asked.requestCode);
    }
}
