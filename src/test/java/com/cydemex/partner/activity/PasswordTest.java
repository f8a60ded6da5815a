/*
 * Exercises the two-step password reset: ForgetCheckActivity sends an SMS code and checks it, and
 * ForgetPwdActivity takes the new password. sendCode captures standard output while the send
 * button is tapped, then pulls the six-digit code from the logged SMS line. The tests can
 * therefore type the same code the server printed. One test resets the password and shows that the
 * old password fails while the new one logs in. Another checks that the countdown survives a pause
 * only while it is running. The third checks step two's local input messages.
 */
package com.cydemex.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.steven.baselibrary.App;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppCase {

    /**
     * System.out is swapped for a UTF-8 buffer and restored in finally, so later tests keep normal
     * output even if the click or wait throws. The wait on the button turning disabled marks the
     * send as finished before the buffer is read. If the pattern does not match, assertTrue fails
     * the test instead of group(1) throwing.
     */
    private static String sendCode(Activity c) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            click(c, R.id.forget_send_code_tv);
            waitFor(() -> !c.findViewById(R.id.forget_send_code_tv).isEnabled());
        } finally {
            System.setOut(old);
        }
        // Six digits must follow this exact number, which is the account the tests use; the buffer
        // is decoded as UTF-8 because the line holds Chinese text.
        Matcher m = Pattern.compile("SMS 13800000001 验证码 (\\d{6})").matcher(out.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    private static String button(Activity c) {
        return ((TextView) c.findViewById(R.id.forget_send_code_tv)).getText().toString();
    }

    private Activity awaitNext() throws Exception {
        // peekNextStartedActivity leaves the recorded intent in place, so startNext can still take
        // and launch it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext();
    }

    private static void newPassword(Activity p, String password, String repeat) {
        type(p, R.id.forget_new_password_et, password);
        type(p, R.id.forget_repeat_password_et, repeat);
        click(p, R.id.forget_commit_btn);
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        login();
        start(MainActivity.class);
        while (nextIntent() != null) ;
        ForgetCheckActivity c = start(ForgetCheckActivity.class);
        String code = sendCode(c);
        // Advancing the main looper one second moves the countdown to 59, which is the label
        // checked next.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("重新发送 59 s", button(c));
        type(c, R.id.forget_input_code_et, code);
        click(c, R.id.forget_next_btn);
        Activity p = awaitNext();
        // Step one must hand step two a non-empty code id.
        assertFalse(p.getIntent().getStringExtra(ForgetCheckActivity.CODE_ID).isEmpty());
        newPassword(p, "654321", "654321");
        waitFor(p::isFinishing);
        // After the commit, App no longer holds MainActivity, and the next started activity is the
        // login screen.
        assertFalse(App.getInstance().hasActivity("MainActivity"));
        Activity l = awaitNext();
        type(l, R.id.login_password_et, "123456");
        click(l, R.id.login_login_btn);
        // The old password 123456 must now give the login error toast before the new one is
        // accepted.
        waitFor(() -> "登录出错".equals(toast()));
        type(l, R.id.login_password_et, "654321");
        click(l, R.id.login_login_btn);
        waitFor(l::isFinishing);
    }

    @Test
    public void countdownCarriedOverPauseOnlyWhileRunning() throws Exception {
        // Sets the account to the number that sendCode's pattern expects.
        Preferences.setAccount("13800000001");
        ActivityController<ForgetCheckActivity> ctl = Robolectric.buildActivity(ForgetCheckActivity.class).setup();
        ForgetCheckActivity c = ctl.get();
        sendCode(c);
        ShadowLooper.idleMainLooper(1, SECONDS);
        // A pause and resume while counting keeps the label at 59 instead of restarting it.
        ctl.pause().resume();
        assertEquals("重新发送 59 s", button(c));
        // Seven digits never equal a six-digit code, so the wrong-code toast is expected.
        type(c, R.id.forget_input_code_et, "1234567");
        click(c, R.id.forget_next_btn);
        waitFor(() -> "验证码错误".equals(toast()));
        // Sixty more seconds runs past the end of the countdown; after another pause and resume,
        // the button must be enabled with its original label.
        ShadowLooper.idleMainLooper(60, SECONDS);
        ctl.pause().resume();
        assertTrue(c.findViewById(R.id.forget_send_code_tv).isEnabled());
        assertEquals("获取验证码", button(c));
    }

    @Test
    public void stepTwoChecks() {
        // No CODE_ID extra is passed, so the empty-code check fires before any password check.
        Activity p = start(ForgetPwdActivity.class);
        newPassword(p, "654321", "654321");
        assertEquals("验证码为空！", toast());
        p = start(ForgetPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class)
                .putExtra(ForgetCheckActivity.CODE_ID, "x"));
        // Five characters fail the six-character minimum; the next call passes length but has a
        // mismatched repeat.
        newPassword(p, "12345", "12345");
        assertEquals("密码长度不可少于6位！", toast());
        newPassword(p, "654321", "654320");
        assertEquals("两次输入的密码不一致！", toast());
    }
}
