/*
 * Drives the login screen through AppCase. A valid login stores the account and opens the main
 * screen, the input checks run in a fixed order and each shows a toast, and a failed login stores
 * no key. The password toggle, the forgot-password link and the double back press are checked as
 * well.
 */
package com.cydemex.partner.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;

import static org.junit.Assert.*;

public class LoginActivityTest extends AppCase {

    /**
     * Fills both fields and presses login; each test reads the result from toasts, preferences or
     * started intents.
     */
    private LoginActivity submit(String mobile, String password) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_name_et, mobile);
        type(a, R.id.login_password_et, password);
        click(a, R.id.login_login_btn);
        return a;
    }

    @Test
    public void logsInAndRemembersAccount() {
        LoginActivity a = submit("13800000001", "123456");
        waitFor(a::isFinishing);
        assertFalse(Preferences.getAuthKey().isEmpty());
        assertEquals("张三", Preferences.getUserName());
        assertEquals("1", Preferences.getUserId());
        assertEquals(".activity.MainActivity", nextIntent().getComponent().getShortClassName());
        // A fresh login screen prefills the last mobile number.
        EditText name = start(LoginActivity.class).findViewById(R.id.login_name_et);
        assertEquals("13800000001", name.getText().toString());
    }

    @Test
    public void checksInOrderSendNothing() {
        // Each case passes one more check than the case before it, so the toasts show the order of
        // the checks: empty mobile, a 10-digit mobile, empty password, then a 5-character
        // password.
        String[][] cases = {{"", "", "手机号不可为空！"}, {"1380000000", "", "请填写正确的手机号码！"},
                {"13800000001", "", "密码不可为空！"}, {"13800000001", "12345", "密码不可少于6位！"}};
        for (String[] c : cases) {
            submit(c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // Waiting lets any request under way finish; the stored access key still being empty shows
        // that nothing was sent.
        settle();
        assertEquals("", Preferences.getAccessKey());
    }

    @Test
    public void wrongPasswordThenOperatorWithoutRealname() {
        submit("13800000001", "654321");
        waitFor(() -> "登录出错".equals(toast()));
        assertEquals("", Preferences.getAuthKey());
        // Operator 2 logs in, and the stored user name is the mobile number.
        waitFor(submit("13800000002", "abc123")::isFinishing);
        assertEquals("13800000002", Preferences.getUserName());
    }

    @Test
    public void showPasswordForgotLinkAndBackTwice() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        EditText pwd = a.findViewById(R.id.login_password_et);
        click(a, R.id.login_password_show_cb);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.login_password_show_cb);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.login_forget_pd_tv);
        // The forgot-password link starts ForgetCheckActivity, whose title bar shows its title in
        // the second child.
        assertEquals("忘记密码", ((TextView) ((ForgetCheckActivity) startNext()).titleBar.getChildAt(1)).getText());
        // The first back press only warns with a toast; the second finishes the screen.
        a.onBackPressed();
        assertEquals("再按一次退出App", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
