/*
 * Drives the splash screen, LoadingActivity, and checks where it routes and what it stores. Each
 * case goes through route(), which starts the splash with openid and access_token extras, advances
 * the main looper 1.1 s and returns the one screen it started. assertLogin then checks for the
 * login screen and its openIdFlag extra. The UserConfig and V3_userConfig singletons carry state
 * from one route() call to the next within a test, so the order of the calls and setters is part
 * of each scenario.
 */
package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galnelor.iwownfit.moldel.DateUtil;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both debug flags are static and the second test asserts that the splash turns them on,
        // so each test starts with them false.
        com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG = false;
        com.galnelor.iwownfit.util.Constants.Debug.DEBUG = false;
    }

    /** Starts the splash with the given extras, lets it route, and returns the screen it opened. */
    private Intent route(String openId, String token) {
        Intent intent = new Intent(app, LoadingActivity.class);
        intent.putExtra("openid", openId);
        intent.putExtra("access_token", token);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // Advancing the clock 1.1 s lets any delayed routing the splash posted run; the asserts
        // below rely on the routing having happened within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertLogin(Intent started, int flag) {
        assertEquals(Login_activity.class.getName(), started.getComponent().getClassName());
        // A missing extra reads as 0, so flag 0 also matches an intent without openIdFlag.
        assertEquals(flag, started.getIntExtra("openIdFlag", 0));
    }

    @Test
    public void routesByFirstRunStoredInfoAndQqOpenId() {
        UserConfig config = UserConfig.getInstance(app);
        // First run: the splash flow, which leads to login.
        assertLogin(route(null, null), 0);
        assertTrue(config.isFirstLogin());
        // A next start after a login: main with stored info, login (flag 3) without.
        config.setFirst(true);
        assertLogin(route(null, null), 3);
        config.setUserInfo("{\"gender\":1}");
        // With stored user info the splash goes to main and keeps the token it was given, as
        // getQqToken shows.
        assertEquals(MainActivity.class.getName(), route(null, "tok").getComponent().getClassName());
        assertEquals("tok", config.getQqToken());
        // A QQ openid: none stored gives flag 3, another one flag 2, the stored one main.
        assertLogin(route("q1", null), 3);
        config.setQqOpenId("q1");
        assertLogin(route("q2", null), 2);
        assertEquals(MainActivity.class.getName(), route("q1", null).getComponent().getClassName());
        // With the first flag cleared, a different openid still gives flag 2.
        config.setFirst(false);
        assertLogin(route("q2", null), 2);
    }

    @Test
    public void newDayResetsFiguresAndStoresVersionAndDebugFlags() {
        UserConfig config = UserConfig.getInstance(app);
        String today = new DateUtil().getSyyyyMMddDate();
        // Today's date as daily time marks the figures as current, so the stored 500 steps must
        // survive routing.
        config.setDailyTime(today);
        config.setDailyStep("500");
        route(null, null);
        assertEquals("500", config.getDailyStep());
        assertEquals("100", config.getVersionName());
        assertFalse(com.galnelor.iwownfit.util.Constants.Debug.DEBUG);

        // An old date makes the day new: routing must reset steps and calories to "0", store
        // today, and turn both debug flags on from the V3 ble and app flags saved just before.
        config.setDailyTime("20000101");
        config.setDailycalory("120");
        V3_userConfig.getInstance(app).setBleFlag(true);
        V3_userConfig.getInstance(app).setAppFlag(true);
        V3_userConfig.getInstance(app).save(app);
        route(null, null);
        assertEquals(today, config.getDailyTime());
        assertEquals("0", config.getDailyStep());
        assertEquals("0", config.getDailycalory());
        assertTrue(com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG);
        assertTrue(com.galnelor.iwownfit.util.Constants.Debug.DEBUG);
    }
}
