/*
 * Tests the weight screen against a local CloudServer, the Robolectric Bluetooth adapter and a
 * body fat scale simulated through its GATT shadows. setUp points the app at the server through
 * the "server" preferences and stores user 5 at 175 cm. Each test then opens Weight_activity and
 * waits until DataUtil no longer reports a download as due. Weights arrive either from the ruler
 * (record) or as notifications on the connection connectScale builds. The tests read the views,
 * the rows through V3_weight_biz, the text the chart draws and what reached the server. Every
 * opened controller is kept so tearDown can destroy it before the server stops.
 */
package com.galnelor.iwownfit.activity.weight;

import static com.galnelor.iwownfit.ServerWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.SQLiteTable.TB_weight;
import com.galnelor.iwownfit.biz.V3SportDataBiz.V3_weight_biz;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.network.DataUtil;
import com.galnelor.iwownfit.util.TimeUtil;
import com.galnelor.iwownfit.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class Weight_activityTest {

    /**
     * The user id used by every row, request and server lookup here.
     */
    private static final long UID = 5;
    private Context app;
    private CloudServer server;
    private final V3_weight_biz biz = new V3_weight_biz();
    /**
     * Controllers in opening order; tests destroy a given screen by its index, and tearDown
     * destroys the rest.
     */
    private final List<ActivityController<Weight_activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudServer.start();
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
        UserConfig config = UserConfig.getInstance(app);
        config.setNewUID(UID);
        // The 175 cm height feeds the BMIs below and byte 4 of the user packet sent to the scale.
        config.setUserInfo("{\"height\":\"175\",\"gender\":1,\"physical\":2,\"working_type\":1}");
        config.save(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        for (ActivityController<Weight_activity> c : opened) {
            c.destroy(); // unregisters from the EventBus, which outlives a test
        }
        server.stop();
    }


    /** Opens the screen and waits for its data (after the download when one is due). */
    private Weight_activity open() throws InterruptedException {
        // The screen returned is the one just added at the end of the list; its views are read
        // only after the wait on DataUtil.
        opened.add(Robolectric.buildActivity(Weight_activity.class).setup());
        waitFor(() -> !DataUtil.isDownData(UID, 18));
        return opened.get(opened.size() - 1).get();
    }

    /** The text a TextView or a WeightTextView shows. */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        // A composite view's text joins its children's texts with one space after the first child
        // only, so children reading "a", "b" and "c" give "a bc".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i))).append(i == 0 ? " " : "");
        }
        return s.toString();
    }

    private static String text(Weight_activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Taps record, drags the ruler left until it shows the value, taps save. */
    private static void record(Weight_activity a, String shown) {
        a.findViewById(R.id.button_weight_record).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.weight_ruler).getVisibility());
        View ruler = a.findViewById(R.id.weight_select_ruler);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; only x
        // changes, so the ruler sees a horizontal drag.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // x falls by one pixel per move and the shown value is checked before each move, so the
        // drag stops at the first position showing the wanted figure, or gives up at -9999.
        for (int x = 0; x > -9999 && !shown.equals(text(a, R.id.weight_kg)); x--) { // leftwards
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals(shown, text(a, R.id.weight_kg));
        a.findViewById(R.id.button_weight_save).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.weight_ruler).getVisibility());
    }

    /** What the chart draws: each bar's figure and label. */
    private static List<String> chart(Weight_activity a) {
        // The bar view is drawn into an off-screen 600 × 200 bitmap; ShadowCanvas records each
        // drawn string, and they are read back in drawing order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.bar_weight_data).draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static int bmiBar(Weight_activity a) {
        return ((SeekBar) a.findViewById(R.id.seekBar0)).getProgress();
    }

    /** Lets the scan start (1 s after the data is shown); the scale is found and connected. */
    private static BluetoothGatt connectScale() {
        // The screen starts its scan one second after its data is shown, so the clock moves on
        // before the scale is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scale).setName("Body Fat Scale");
        // The scale is reported through the single registered scan callback. The screen answers by
        // opening a GATT connection, which is taken as the device's first one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(scale, -60, new byte[0]);
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        // The service carries the notify characteristic with its notification descriptor and the
        // write characteristic, all under the UUIDs WeightPersenter defines, so discovery finds
        // them.
        BluetoothGattService service = new BluetoothGattService(WeightPersenter.SCALE_SERVICE_UUID, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(WeightPersenter.SCALE_NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(
                WeightPersenter.CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID, 0));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WeightPersenter.SCALE_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(service);
        // Once the connected state is reported, the screen writes the user packet that tests read
        // with getLatestWrittenBytes.
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** The scale notifies a value. */
    private static void scaleSends(BluetoothGatt gatt, byte[] value) {
        BluetoothGattCharacteristic notify = gatt.getService(WeightPersenter.SCALE_SERVICE_UUID)
                .getCharacteristic(WeightPersenter.SCALE_NOTIFY_UUID);
        notify.setValue(value);
        // Calls the screen's GATT callback as the scale would, then runs the main looper so posted
        // work reaches the views.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reading: kg, fat 20.5 %, bone 3.2 kg, muscle 30 kg, water 55.1 %, 1500 kcal, visceral fat 7. */
    private static byte[] reading(float kg) {
        // Weight goes in tenths of a kilogram, high byte first, so 68.4 kg is 684, sent as bytes
        // 0x02 and 0xAC; the whole array is 14 bytes.
        int w = Math.round(kg * 10);
        return new byte[]{(byte) 0xCF, (byte) (w >> 8), (byte) w, 0, (byte) 205, 0, 32, 1, 44, 2, 39, 5, (byte) 220, 7};
    }

    @Test
    public void withNoWeightTheScreenShowsZeroAndTheDefaultBmi() throws Exception {
        Weight_activity a = open();
        assertEquals("0.0", text(a, R.id.weight_kg));
        assertEquals("", text(a, R.id.weight_text));
        assertTrue(chart(a).isEmpty());
        assertEquals(65, bmiBar(a)); // default BMI 25.2
        assertEquals(View.GONE, a.findViewById(R.id.button_weight_save).getVisibility());
    }

    @Test
    public void recordingAWeightStoresShowsAndSendsIt() throws Exception {
        Weight_activity a = open();
        // The ruler starts at its lowest figure and is dragged up to 70.0, which the save stores
        // for this user.
        record(a, "70.0");
        assertEquals("kg", text(a, R.id.unit));
        TB_weight row = biz.queryTB_weight_dateMax(UID);
        assertEquals(70f, row.getWeight(), 0);
        // 70 / 1.75² = 22.86, stored and shown as 22.9. The row's time stamp is in seconds, hence
        // the × 1000 before formatting.
        assertEquals(22.9f, row.getBmi(), 0.001f); // 70 kg at 175 cm
        assertEquals("70.0", text(a, R.id.weight_text));
        assertEquals("22.9", text(a, R.id.user_bmi));
        assertEquals(TimeUtil.getFormatedDateYMDHMS(row.getTime_stamp() * 1000), text(a, R.id.weight_time));
        assertEquals(46, bmiBar(a));
        // A single weight gives one bar: its figure and an MM-dd label.
        assertEquals(Arrays.asList("70.0", TimeUtil.getDateStr(row.getTime_stamp() * 1000, "MM-dd")), chart(a));

        // The upload is taken as done once getWeightDataList has no rows left and the server holds
        // user info. The server's weight, its user info and the local user info then all carry 70.
        waitFor(() -> biz.getWeightDataList(UID).isEmpty() && server.getUserInfo(UID) != null);
        assertEquals(70f, server.weights(UID).get(0).get("weight").getAsFloat(), 0);
        assertEquals(70f, JsonParser.parseString(server.getUserInfo(UID)).getAsJsonObject().get("weight").getAsFloat(), 0);
        assertEquals("70.0", Util.getInfo(UserConfig.getInstance(app).getUserInfo()).getWeight());
    }

    @Test
    public void withNoHeightStoredAWeightIsStillSavedAndSent() throws Exception {
        // User info without a height: the weight is still saved and sent.
        UserConfig.getInstance(app).setUserInfo("{\"gender\":1}");
        Weight_activity a = open();
        record(a, "70.0");
        assertEquals(70f, biz.queryTB_weight_dateMax(UID).getWeight(), 0);
        waitFor(() -> server.getUserInfo(UID) != null);
        assertEquals((byte) 170, shadowOf(connectScale()).getLatestWrittenBytes()[4]); // the default height
    }

    @Test
    public void leavingBeforeTheDownloadEndsStartsNoScan() throws Exception {
        // create() then destroy() without a resume, so the server's answer arrives after the
        // screen is gone.
        Robolectric.buildActivity(Weight_activity.class).create().destroy(); // the answer comes later
        waitFor(() -> !DataUtil.isDownData(UID, 18));
        // Two seconds cover the one-second scan delay, yet no scan callback is registered for the
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bmiBarRanges() throws Exception {
        Weight_activity a = open();
        BluetoothGatt gatt = connectScale();
        // At 175 cm, 50 / 3.0625 = 16.33, 80 / 3.0625 = 26.12 and 100 / 3.0625 = 32.65, each shown
        // with one decimal; the bar position rises with the BMI.
        float[] kg = {50f, 70f, 80f, 100f};
        String[] bmi = {"16.3", "22.9", "26.1", "32.7"};
        int[] bar = {16, 46, 68, 84};
        for (int i = 0; i < kg.length; i++) {
            scaleSends(gatt, reading(kg[i]));
            assertEquals(bmi[i], text(a, R.id.user_bmi));
            assertEquals(bar[i], bmiBar(a));
        }
    }

    @Test
    public void reopeningShowsTheStoredWeightsDownloadedWhenDue() throws Exception {
        Weight_activity a = open();
        record(a, "70.0");
        Thread.sleep(1100); // time stamps are in seconds
        record(a, "72.5");
        // After both weights are on the server and getWeightDataList is empty, the expected chart
        // is built from the server's records: each weight with one decimal, then its date and its
        // time as two labels.
        waitFor(() -> server.weights(UID).size() == 2 && biz.getWeightDataList(UID).isEmpty());
        List<String> chart = new ArrayList<>();
        for (JsonObject w : server.weights(UID)) {
            chart.add(String.format(Locale.ENGLISH, "%.1f", w.get("weight").getAsFloat()));
            chart.addAll(Arrays.asList(
                    TimeUtil.getDateStr(w.get("record_date").getAsLong() * 1000, "MM-dd HH:mm").split(" ")));
        }
        assertEquals("70.0", chart.get(0));
        for (int day = 0; day < 2; day++) {
            // Each round destroys the oldest open screen before opening another, so only one
            // screen is live at a time.
            opened.remove(0).pause().stop().destroy();
            if (day == 1) { // another day on a phone that lost its rows: the download brings them back
                // Deleting every weight row and clearing the "down_data" preferences makes the
                // next open download the weights again.
                DataSupport.deleteAll(TB_weight.class);
                app.getSharedPreferences("down_data", Context.MODE_PRIVATE).edit().clear().commit();
            }
            Weight_activity b = open();
            // Either way the latest weight, 72.5, is shown and the bars match the server's
            // records.
            assertEquals("72.5", text(b, R.id.weight_text));
            assertEquals(chart, chart(b));
        }
    }

    @Test
    public void valuesShowInKgOrLbs() throws Exception {
        Weight_activity a = open();
        // The scale's 70 kg reading is stored, so the second screen shows it converted.
        scaleSends(connectScale(), reading(70f));
        assertEquals("kg", text(a, R.id.activity_weight_util));
        assertEquals("Bone 3.2kg", text(a, R.id.weight_bone));
        assertEquals("Muscle 30.0kg", text(a, R.id.weight_muscle));

        // In English units 70 kg × 2.2046 = 154.32, shown as 154.3 lbs; bone 3.2 kg gives 7.05,
        // shown as 7.1, and muscle 30 kg gives 66.14, shown as 66.1.
        UserConfig.getInstance(app).setEnglishUnit(true);
        Weight_activity b = open();
        assertEquals("154.3", text(b, R.id.weight_text));
        assertEquals("lbs", text(b, R.id.activity_weight_util));
        assertEquals("Bone 7.1lbs", text(b, R.id.weight_bone));
        assertEquals("Muscle 66.1lbs", text(b, R.id.weight_muscle));
        assertEquals("154.3", chart(b).get(0));
        // A figure picked on the ruler in pounds is stored in kilograms, so 154.3 lbs is kept as
        // 70.
        record(b, "154.3");
        assertEquals("lbs", text(b, R.id.unit));
        assertEquals(70f, biz.queryTB_weight_dateMax(UID).getWeight(), 0);
    }

    @Test
    public void theScaleIsConnectedAndItsReadingShownAndSavedOnce() throws Exception {
        Weight_activity a = open();
        // One second lets the scan start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:55:44:33:22:11");
        shadowOf(other).setName("Band");
        BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        // A device with another name gets no GATT connection.
        scan.onLeScan(other, -50, new byte[0]);
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());

        BluetoothGatt gatt = connectScale();
        // Once the scale is connected, the scan stops. The packet written to it is 8 bytes long,
        // starts with 0xFE and carries the stored height 175 in byte 4.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        byte[] user = shadowOf(gatt).getLatestWrittenBytes();
        assertEquals(8, user.length);
        assertEquals((byte) 0xFE, user[0]);
        assertEquals((byte) 175, user[4]); // the stored height
        // The same reading sent twice updates the views but is stored once.
        scaleSends(gatt, reading(68.4f));
        scaleSends(gatt, reading(68.4f));
        assertEquals("68.4", text(a, R.id.weight_text));
        assertEquals("Body fat 20.5%", text(a, R.id.weight_fat));
        assertEquals("Water 55.1%", text(a, R.id.weight_water));
        assertEquals("Calories 1500kcal", text(a, R.id.weight_cal));
        assertEquals("Visceral fat 7", text(a, R.id.weight_scaleviscera));
        List<TB_weight> rows = biz.getWeightList(UID);
        assertEquals(1, rows.size());
        assertEquals(20.5f, rows.get(0).getFat(), 0);

        // Dropping the last byte leaves 13 bytes, which the screen ignores: neither the shown
        // weight nor the row count changes.
        scaleSends(gatt, Arrays.copyOf(reading(70f), 13)); // not a complete reading
        assertEquals("68.4", text(a, R.id.weight_text));
        assertEquals(1, biz.getWeightList(UID).size());
    }

    @Test
    public void bluetoothDecidesBetweenClosingAskingAndScanning() throws Exception {
        // Without Bluetooth support the screen closes at once.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(open().isFinishing());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off, the screen asks for it to be enabled with request code 255 and stays
        // open.
        Weight_activity off = open();
        ShadowActivity.IntentForResult asked = shadowOf(off).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertEquals(255, asked.requestCode);
        assertFalse(off.isFinishing());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Weight_activity on = open();
        assertNull(shadowOf(on).getNextStartedActivityForResult());
        // the scan starts 1 s after the data is shown, and stops with the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        assertFalse(on.isFinishing());
        // Index 2 is the third screen opened here, the one whose scan started; destroying it
        // removes the scan callback.
        opened.remove(2).destroy();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
