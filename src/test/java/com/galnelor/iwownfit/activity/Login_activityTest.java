/*
 * Exercises the login screen against a local CloudServer holding two accounts: uid 7 with stored
 * user info and uid 8 without. Tests type into the email and password fields and tap login. They
 * then either wait for the server's answer with waitFor, which keeps running the main looper, or
 * read the toast and the next started activity at once. loginToast counts toasts before the tap,
 * so it returns only a toast shown afterwards. setUp points the app's "server" preferences at the
 * server's URL before any activity opens and tearDown stops it; some tests stop it early so the
 * requests fail.
 */
package com.galnelor.iwownfit.activity;

import static com.galnelor.iwownfit.ServerWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class Login_activityTest {

    private Context app;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each account is written as name:password:uid; only uid 7 gets user info, so a login as
        // uid 8 takes the no-info path.
        server = CloudServer.start("a@b.com:pw:7", "5551234567:pw2:8");
        server.putUserInfo(7, "{\"gender\":1,\"height\":170}");
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
        com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG = false;
        com.galnelor.iwownfit.util.Constants.Debug.DEBUG = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Taps login and returns the toast it shows once the server has answered. */
    private static String loginToast(Login_activity login) throws InterruptedException {
        // Counting first means a toast left over from an earlier tap cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_login).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private Login_activity open(int flag) {
        return Robolectric.buildActivity(Login_activity.class,
                new Intent(app, Login_activity.class).putExtra("openIdFlag", flag)).setup().get();
    }

    private static void type(Login_activity login, String user, String pass) {
        ((EditText) login.findViewById(R.id.edit_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(pass);
    }

    private static String next(Login_activity login) {
        Intent started = shadowOf(login).getNextStartedActivity();
        // Returns null when nothing was started, so tests can assert that no navigation happened.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void badInputFocusesItsFieldAndSendsNothing() {
        Login_activity login = open(0);
        // Focus is put on the password field first, so the email cases prove that the screen moved
        // focus to the email field.
        login.findViewById(R.id.edit_login_password).requestFocus();
        // The three cases are an empty name, a malformed name and an empty password, each paired
        // by index with the field expected to get focus and the toast expected.
        String[][] cases = {{"", "pw"}, {"not-a-name", "pw"}, {"a@b.com", ""}};
        int[] fields = {R.id.edit_login_email, R.id.edit_login_email, R.id.edit_login_password};
        int[] toasts = {R.string.empty_username, R.string.email_error, R.string.empty_password};
        for (int i = 0; i < cases.length; i++) {
            type(login, cases[i][0], cases[i][1]);
            login.findViewById(R.id.login_login).performClick();
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(fields[i]).isFocused());
        }
        // No user name is stored, so none of the three taps got as far as a login.
        assertNull(UserConfig.getInstance(app).getUserName());
    }

    @Test
    public void goodCredentialsFetchUserInfoThenOpenMainOrGender() throws Exception {
        Login_activity login = open(0);
        type(login, "a@b.com", "pw");
        login.findViewById(R.id.login_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        UserConfig config = UserConfig.getInstance(app);
        assertEquals(7, config.getNewUID());
        assertTrue(config.isFirst());
        assertTrue(config.getUserInfo().contains("170"));
        // Phone info reaches the server only after the screen has finished, so it is awaited on
        // its own; it carries uid 7.
        waitFor(() -> server.phoneInfo().size() == 1);
        assertEquals(7, server.phoneInfo().get(0).get("uid").getAsLong());
        // The login name is prefilled next time.
        login = open(0);
        assertEquals("a@b.com", ((EditText) login.findViewById(R.id.edit_login_email)).getText().toString());

        // No user info (10404): the gender screen opens and login stays.
        type(login, "5551234567", "pw2");
        login.findViewById(R.id.login_login).performClick();
        // login is reassigned above, so the lambdas need this effectively final copy.
        Login_activity first = login;
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent gender = shadowOf(login).getNextStartedActivity();
        assertEquals(GenderSelectActivity.class.getName(), gender.getComponent().getClassName());
        assertEquals(1, gender.getIntExtra("enterType", 0));
        // Login stays open behind the gender screen, and the password typed for uid 8 is already
        // stored.
        assertFalse(login.isFinishing());
        assertEquals("pw2", config.getPassword());

        // A failed user info: a toast the first time, the main screen the second.
        server.stop();
        assertEquals(app.getString(R.string.new_login_fail), loginToast(login));
        assertNull(next(login));
        login.findViewById(R.id.login_login).performClick();
        waitFor(first::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void refusedLoginsShowTheirToast() throws Exception {
        Login_activity login = open(0);
        type(login, "a@b.com", "bad");
        // A wrong password, an unknown account and then a stopped server each give their own
        // toast.
        assertEquals(app.getString(R.string.message_login_error), loginToast(login));
        type(login, "x@b.com", "pw");
        assertEquals(app.getString(R.string.no_user_error), loginToast(login));
        server.stop();
        type(login, "a@b.com", "pw");
        assertEquals(app.getString(R.string.message_network_error), loginToast(login));
        // Calling onNetWorkEnd directly with a code none of the other cases use shows the generic
        // unkown_error toast, with the code as its argument.
        login.onNetWorkEnd(12345);
        assertEquals(app.getString(R.string.unkown_error, "12345"), ShadowToast.getTextOfLatestToast());
        // None of the refusals opened another screen.
        assertNull(next(login));
    }

    @Test
    public void linksAndDebugTaps() {
        Login_activity login = open(0);
        type(login, "a@b.com", "");
        login.findViewById(R.id.login_to_forgetpassword).performClick();
        Intent find = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordTwoLineActivity.class.getName(), find.getComponent().getClassName());
        // An email-shaped name is passed to the find-password screen; a phone number is passed as
        // an empty string.
        assertEquals("a@b.com", find.getStringExtra("email"));
        type(login, "5551234567", "");
        login.findViewById(R.id.login_to_forgetpassword).performClick();
        assertEquals("", shadowOf(login).getNextStartedActivity().getStringExtra("email"));
        login.findViewById(R.id.login_to_register).performClick();
        assertEquals(SignupActivity.class.getName(), next(login));
        login.findViewById(R.id.privacy_statement).performClick();
        assertEquals(IwownPrivacyActivity.class.getName(), next(login));

        // Four taps on login_open_bug leave debug off; the fifth shows open_debug and turns on the
        // ble debug flag and the V3 app flag.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.login_open_bug).performClick();
        }
        assertFalse(com.galnelor.iwownfit.util.Constants.Debug.DEBUG);
        login.findViewById(R.id.login_open_bug).performClick();
        assertEquals(app.getString(R.string.open_debug), ShadowToast.getTextOfLatestToast());
        assertTrue(com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG);
        assertTrue(V3_userConfig.getInstance(app).isAppFlag());
    }

    @Test
    public void qqDialogItsSecondButtonClicksQq() {
        // Flag 2 makes the screen show a bottom dialog as soon as it opens.
        Login_activity login = open(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        boolean[] clicked = {false};
        // The listener is replaced after the dialog exists, so the check proves that the dialog's
        // button clicks the QQ view at tap time.
        login.findViewById(R.id.ohterlogin_qq).setOnClickListener(v -> clicked[0] = true);
        dialog.findViewById(R.id.bottom_dialog_button2).performClick();
        assertTrue(clicked[0]);
    }
}
