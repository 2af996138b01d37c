package com.galnelor.iwownfit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.iwownfit.R;
import com.galnelor.iwownfit.moldel.UserConfig;
import com.galnelor.iwownfit.moldel.version_3.userconfig.V3_userConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Login_activityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG = false;
        com.galnelor.iwownfit.util.Constants.Debug.DEBUG = false;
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
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void badInputFocusesItsFieldAndSendsNothing() {
        Login_activity login = open(0);
        login.findViewById(R.id.edit_login_password).requestFocus();
        String[][] cases = {{"", "pw"}, {"not-a-name", "pw"}, {"a@b.com", ""}};
        int[] fields = {R.id.edit_login_email, R.id.edit_login_email, R.id.edit_login_password};
        int[] toasts = {R.string.empty_username, R.string.email_error, R.string.empty_password};
        for (int i = 0; i < cases.length; i++) {
            type(login, cases[i][0], cases[i][1]);
            login.findViewById(R.id.login_login).performClick();
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(fields[i]).isFocused());
        }
        assertNull(UserConfig.getInstance(app).getUserName());
    }

    @Test
    public void linksAndDebugTaps() {
        Login_activity login = open(0);
        type(login, "a@b.com", "");
        login.findViewById(R.id.login_to_forgetpassword).performClick();
        Intent find = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordTwoLineActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("a@b.com", find.getStringExtra("email"));
        type(login, "5551234567", "");
        login.findViewById(R.id.login_to_forgetpassword).performClick();
        assertEquals("", shadowOf(login).getNextStartedActivity().getStringExtra("email"));
        login.findViewById(R.id.login_to_register).performClick();
        assertEquals(SignupActivity.class.getName(), next(login));
        login.findViewById(R.id.privacy_statement).performClick();
        assertEquals(IwownPrivacyActivity.class.getName(), next(login));

        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.login_open_bug).performClick();
        }
        assertFalse(com.galnelor.iwownfit.util.Constants.Debug.DEBUG);
        login.findViewById(R.id.login_open_bug).performClick();
        assertEquals(app.getString(R.string.open_debug), ShadowToast.getTextOfLatestToast());
        assertTrue(com.galnelor.iwownfit.util.Constants.Debug.DEBUG);
        assertTrue(com.iwown.android_iwown_ble.common.Constants.Debug.DEBUG);
        assertTrue(V3_userConfig.getInstance(app).isBleFlag());
        assertTrue(V3_userConfig.getInstance(app).isAppFlag());
    }

    @Test
    public void qqDialogItsSecondButtonClicksQq() {
        Login_activity login = open(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.qq_login_title),
                ((TextView) dialog.findViewById(R.id.bottom_dialog_title)).getText().toString());
        final boolean[] clicked = {false};
        login.findViewById(R.id.ohterlogin_qq).setOnClickListener(v -> clicked[0] = true);
        dialog.findViewById(R.id.bottom_dialog_button2).performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
