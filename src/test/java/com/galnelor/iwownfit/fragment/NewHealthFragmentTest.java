package com.galnelor.iwownfit.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.*;
import com.galnelor.iwownfit.activity.*;
import com.galnelor.iwownfit.biz.BluetoothDataParseBiz;
import com.galnelor.iwownfit.manager.ScheduleManager;
import com.galnelor.iwownfit.moldel.*;
import com.galnelor.iwownfit.moldel.eventbus.*;
import com.galnelor.iwownfit.util.Util;
import com.iwown.android_iwown_ble.bluetooth.WristBandDevice;
import com.iwown.android_iwown_ble.model.WristBand;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class NewHealthFragmentTest {

    /**
     * Every activity a test builds is added here so tearDown can close it, including the picker
     * and camera screens.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private final DateUtil today = new DateUtil();
    /**
     * getInstance ignores its context and keeps one instance, so this band carries state from test
     * to test unless setUp resets it.
     */
    private final WristBandDevice band = WristBandDevice.getInstance(null);
    private UserConfig config;
    private MainActivity act;

    @Before
    public void setUp() {
        config = UserConfig.getInstance(RuntimeEnvironment.getApplication());
        config.setNewUID(5);
        config.setUserInfo("{\"weight\":\"70\",\"height\":\"175\",\"gender\":1}");
        config.setDailyStep("1234");
        config.setDailydistance("2500");
        // Dropping the callback and then disconnecting clears what an earlier test left on the
        // band. The disconnect report is posted, and it reads the callback only when the looper
        // runs it.
        band.setCallbackHandler(null);
        band.disconnect();
        // connect() does nothing unless a band is set.
        band.setLeDevice(new WristBand("Band-1", "AA:BB"));
        ScheduleManager.getInstance().setIsBusyWriting(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private void start() {
        // setup() takes the activity through create, start and resume. A second call builds a new
        // MainActivity and act moves to it, while the first stays open until tearDown.
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        act = (MainActivity) started.get(started.size() - 1).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ListView list() {
        return (ListView) act.findViewById(R.id.health_listview);
    }

    private int rows() {
        // The adapter holds one position before the panels and one after them, so two are
        // subtracted here, and the row helpers add one for the same reason.
        return list().getAdapter().getCount() - 2;
    }

    private String text(int row, int id) {
        View v = list().getAdapter().getView(row + 1, null, list());
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row bound onto the view another row was shown in, as the list recycles views. */
    private View recycled(int row, int from) {
        // Row from is drawn first, so its card's state is already on the view when row is bound
        // onto it.
        return list().getAdapter().getView(row + 1, list().getAdapter().getView(from + 1, null, list()), list());
    }

    private byte[] nextFrame(int written) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about 2 s in all, for the written list to grow; each
        // getWrittenFrames call returns a new copy. Exactly one new frame must then be there.
        for (int i = 0; i < 100 && band.getWrittenFrames().size() == written; i++) {
            Thread.sleep(20);
        }
        assertEquals(written + 1, band.getWrittenFrames().size());
        return band.getWrittenFrames().get(written);
    }

    private String shown(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private void assertOpened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen opened, and a null screen asserts that none was opened.
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }

    private void tapRow(int row) {
        list().performItemClick(list(), row + 1, 0);
    }

    private void swipeAndDelete(int row) {
        ListView lv = list();
        // getChildAt counts only visible children, so adapter position row + 1 is shifted by the
        // first visible position.
        ViewGroup v = (ViewGroup) lv.getChildAt(row + 1 - lv.getFirstVisiblePosition());
        float y = v.getTop() + v.getHeight() / 2f, x = lv.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        // The drag runs 150 px to the left from 90% of the list's width over 60 ms. The row's
        // second child must then be visible, and its first child is clicked.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
        ViewGroup menu = (ViewGroup) v.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        idle();
    }

    @Test
    public void firstVisitCreatesFourPanelsAndShowsTheStoredValues() {
        config.setUserInfo(null);
        config.setTotalSleepTime(450);
        config.setDeepSleepTime(120);
        new TB_v3_heartRate_data(5, today.getYear(), today.getMonth(), today.getDay(), 600, 1, 5, 3f, 72).save();
        new TB_Alarmstatue("5", 7, 0).save();
        new TB_Alarmstatue("5", 6, 30).save();
        start();

        String records = "";
        for (TB_AddRecord r : DataSupport.where("uid = ?", "5").order("sort").find(TB_AddRecord.class)) {
            records += r.getRecordId() + ":" + r.getSort() + " ";
        }
        assertEquals("0:1 1:2 2:3 4:5 ", records);
        // The first start saves four record rows for uid 5, with ids 0, 1, 2 and 4 and sorts 1, 2,
        // 3 and 5, while the list shows five rows.
        assertEquals(5, rows());
        assertEquals("0kcal", text(0, R.id.function_state));
        assertEquals("Tap to set your target", text(0, R.id.function_specifications));
        assertEquals("1234 steps", text(1, R.id.function_state));
        assertEquals("2.50 km", text(1, R.id.function_specifications));
        assertEquals("96 points", text(2, R.id.function_state));
        // Hours are the stored minutes over 60: 450 / 60 = 7.50 and 120 / 60 = 2.00. Of the two
        // alarms, the earlier one, 06:30, is shown.
        assertEquals("Sleep 7.50 h, deep 2.00 h", text(2, R.id.function_specifications));
        assertEquals("06:30", text(3, R.id.function_state));
        assertEquals("2 alarms", text(3, R.id.function_specifications));
        assertEquals("72 bpm", text(4, R.id.function_state));

        // A target, miles, today's last schedule entry; the heart flag hides its panel.
        config.setTotalCal(1500);
        config.setEnglishUnit(true);
        new TB_schedulestatue("5", today.getYear(), today.getMonth(), today.getDay(), 9, 0, "").save();
        new TB_schedulestatue("5", today.getYear(), today.getMonth(), today.getDay(), 18, 30, "Dentist").save();
        post(new EnglishUnits(1, true));
        assertEquals("1500kcal", text(0, R.id.function_state));
        // 2.50 km is 2.50 / 1.609 ≈ 1.55 miles.
        assertEquals("1.55 miles", text(1, R.id.function_specifications));
        post(new EnglishUnits(0, false));
        // Five rows drop to four, and the schedule panel keeps index 3 because the heart row was
        // at index 4.
        assertEquals(4, rows());
        assertEquals("18:30", text(3, R.id.function_state));
        assertEquals("Dentist", text(3, R.id.function_specifications));
    }

    @Test
    public void deviceLineAndBatteryFollowTheBand() {
        config.setDerviceName("Band-1");
        config.setPower("85");
        start();
        // The callback is hooked to act before connect(), whose posted connectStatue(true) and
        // onCharacteristicWriteData run when the looper is idled.
        band.setCallbackHandler(new BluetoothDataParseBiz(act));
        band.connect();
        idle();
        assertEquals("Band-1", shown(R.id.device_statue));
        assertEquals("connected", shown(R.id.device_connect_state));
        assertEquals("85%", shown(R.id.battery));
        String[] powers = {"81", "80", "21", "20"};
        // The pairs pin the icon edges: 81 gives full, 80 the second icon, 21 the first icon and
        // 20 empty. Each event makes the view reread the stored power.
        int[] icons = {R.drawable.electricity_full, R.drawable.electricity_2, R.drawable.electricity_1,
                R.drawable.electricity_emplty};
        for (int i = 0; i < 4; i++) {
            config.setPower(powers[i]);
            post(new BleConnectStatue(true));
            TextView battery = (TextView) act.findViewById(R.id.battery);
            assertEquals(icons[i], shadowOf(battery.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        band.disconnect();
        idle();
        assertEquals("disconnected", shown(R.id.device_connect_state));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.battery).getVisibility());
    }

    @Test
    public void aRecycledRowShowsItsOwnCard() {
        start();
        assertEquals(View.VISIBLE, recycled(0, 2).findViewById(R.id.function_added_img).getVisibility()); // onto sleep
        assertEquals(View.VISIBLE, recycled(1, 4).findViewById(R.id.function_specifications).getVisibility()); // onto heart
        text(1, R.id.syc_time); // the first draw of these steps
        assertTrue(text(1, R.id.syc_time).startsWith("Synced at ")); // the steps card drawn again
    }

    @Test
    public void aRecreatedViewStillFollowsEvents() {
        start();
        Fragment home = act.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Detaching and reattaching the fragment rebuilds its view, and the units event must still
        // take the new list from five rows to four.
        act.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        act.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        idle();
        post(new EnglishUnits(0, false));
        assertEquals(4, rows());
    }

    @Test
    public void tappingTheDeviceRowAndThePanelsOpensTheirScreens() {
        start();
        // Before connecting, the device row opens the search screen. After connect(), which sets
        // connected at once, the same row opens the device-state screen.
        click(R.id.layout);
        assertOpened(SearchConnectActivity.class);
        band.connect();
        click(R.id.layout);
        assertOpened(NewDeviceStateActivity.class);

        tapRow(0);
        assertOpened(NewTargetSettingActivity.class);
        config.setFirstWeight(true);
        click(R.id.target_tv);
        // peekNextStartedActivity reads the intent without removing it, so assertOpened can still
        // check it afterwards.
        assertEquals(0, shadowOf(act).peekNextStartedActivity().getIntExtra("source", -1));
        assertOpened(NewTargetSettingTwoActivity.class);
        tapRow(1);
        assertOpened(NewSportActivity.class);
        tapRow(2);
        assertOpened(NewSleepActivity.class);
        tapRow(4);
        assertOpened(NewHeartrateActivity.class);
        // While schedule writing is busy, the schedule row opens nothing and shows the sync toast
        // instead.
        ScheduleManager.getInstance().setIsBusyWriting(true);
        tapRow(3);
        assertOpened(null);
        assertEquals(act.getString(R.string.schedule_syn_data_), ShadowToast.getTextOfLatestToast());
        ScheduleManager.getInstance().setIsBusyWriting(false);
        tapRow(3);
        assertOpened(ScheduleActivity.class);
    }

    @Test
    public void swipeDeletesPanelsAndThePickerBringsThemBack() {
        start();
        // Row 0 refuses deletion with a toast and the count stays at five. Row 2, whose state ends
        // in "points", can be removed.
        swipeAndDelete(0);
        assertEquals("The target panel can't be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows());
        swipeAndDelete(2);
        assertEquals(4, rows());
        // A new MainActivity still shows four rows, so the deletion was stored.
        start();
        assertEquals(4, rows());
        assertFalse(text(2, R.id.function_state).endsWith("points"));

        list().getAdapter().getView(rows() + 1, null, list()).performClick();
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        ActivityController<SelectSuportActivity> picker =
                Robolectric.buildActivity(SelectSuportActivity.class, request.intent).setup();
        started.add(picker);
        ViewGroup boxes = (ViewGroup) picker.get().findViewById(R.id.select_panel_list);
        // The second box starts unchecked. Checking it and going back must give result code 70,
        // and handing that code to act must bring the points row back at index 2.
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked());
        boxes.getChildAt(1).performClick();
        picker.get().onBackPressed();
        assertEquals(70, shadowOf(picker.get()).getResultCode());
        shadowOf(act).receiveResult(request.intent, 70, null);
        assertEquals(5, rows());
        assertTrue(text(2, R.id.function_state).endsWith("points"));
    }

    @Test
    public void titleBarTapsOpenDevScreenCameraAndMenu() throws InterruptedException {
        start();
        for (int i = 0; i < 5; i++) {
            click(R.id.title_bar_title);
        }
        assertOpened(DevActivity.class);

        // write() records nothing while the band is not connected.
        band.connect();
        int written = band.getWrittenFrames().size();
        click(R.id.title_bar_right_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_button2).performClick();
        assertOpened(CameraActivity.class);
        // setWristBandSelfie only builds bytes: frame(0x13, 1) gives 0x23, 0xFF, 0x13, a length of
        // 1, then 1. That must match the frame the app wrote.
        assertArrayEquals(band.setWristBandSelfie(true), nextFrame(written));
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup();
        started.add(c);
        c.get().onBackPressed(); // leaving the camera turns selfie mode off
        // The camera's result code goes back to act, and the next frame written must be the
        // selfie-off one.
        shadowOf(act).receiveResult(camera.intent, shadowOf(c.get()).getResultCode(), null);
        assertArrayEquals(band.setWristBandSelfie(false), nextFrame(written + 1));

        click(R.id.title_bar_left_btn);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static final String END = "23FF28122B00FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    /**
     * Builds a 22-byte frame carrying today's date and a segment type. Byte 3 is 0x12 = 18, the
     * count of bytes after the four head bytes. start and end go in low byte first, because the
     * byte cast keeps only the low eight bits: 1380 = 5 × 256 + 100 gives 100, then 5.
     */
    private byte[] frame(int type, int start, int end) {
        int[] v = {0x23, 0xFF, 0x28, 0x12, 1, 0, today.getYear() - 2000, today.getMonth(), today.getDay(), 0, start,
                start >> 8, end, end >> 8, 0, 0, type, 2, 1380 & 0xFF, 1380 >> 8, 420 & 0xFF, 420 >> 8};
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void scoreBandsFollowKcalAndSleep() {
        // A night of 480 minutes, 120 of them deep: sleep score 100, half of today's score.
        config.setDailycalory("359");
        start();
        BluetoothDataParseBiz biz = new BluetoothDataParseBiz(act);
        // Type 3 runs from 1380 to 60, which is 120 minutes across midnight (60 to 1440, then 0 to
        // 60). Type 4 runs from 60 to 420, which is 360 minutes, for 480 in total.
        biz.dataFromWristband(40, frame(3, 1380, 60));
        biz.dataFromWristband(40, frame(4, 60, 420));
        biz.dataFromWristband(40, Util.HexStr2Byte("23FF28020100")); // too short: ignored
        biz.dataFromWristband(40, Util.HexStr2Byte(END));
        idle();
        assertEquals(120, config.getDeepSleepTime());
        assertEquals(480, config.getTotalSleepTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100", shown(R.id.day_target_tv));
        assertEquals(act.getString(R.string.health_score_100), shown(R.id.you_health_condition));
        // The activity half: kcal against (10*70 + 6.25*175)/5 = 358.75.
        String[] kcal = {"323", "251", "144", "0"};
        int[] texts = {R.string.health_score_99, R.string.health_score_89, R.string.health_score_79,
                R.string.health_score_59};
        // Against 358.75 kcal, the values 323, 251 and 144 are about 90%, 70% and 40%. With sleep
        // full, each must move the text down one band, and 0 must give the 59 text.
        for (int i = 0; i < 4; i++) {
            config.setDailycalory(kcal[i]);
            post(new ViewRefush(40));
            idle();
            assertEquals(act.getString(texts[i]), shown(R.id.you_health_condition));
        }
        // With the sleep rows gone and kcal still at 0 from the loop, a refresh must give the 39
        // text and set the stored total to 0.
        DataSupport.deleteAll(TB_v3_sleep_data.class);
        post(new ViewRefush(40));
        idle();
        assertEquals(act.getString(R.string.health_score_39), shown(R.id.you_health_condition));
        assertEquals(0, config.getTotalSleepTime());
    }

    @Test
    public void sleepFramesFromTheBandEndInTodaysSleepTotals() {
        start();
        BluetoothDataParseBiz biz = new BluetoothDataParseBiz(act);
        // Deep 1430-10 wraps midnight (20 min), light 10-300 (290), type 1 is not counted; the
        // night 1380-420 (480) raises the 310 counted minutes.
        biz.dataFromWristband(40, frame(3, 1430, 10));
        biz.dataFromWristband(40, frame(4, 10, 300));
        biz.dataFromWristband(40, frame(1, 300, 310));
        biz.dataFromWristband(40, Util.HexStr2Byte(END));
        idle();
        // 480 / 60 gives 8.00 h of sleep, and 20 / 60 ≈ 0.33 h of deep sleep.
        assertEquals(20, config.getDeepSleepTime());
        assertEquals(480, config.getTotalSleepTime());
        assertEquals("Sleep 8.00 h, deep 0.33 h", text(2, R.id.function_specifications));
    }
}
