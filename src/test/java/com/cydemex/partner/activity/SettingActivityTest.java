/*
 * Tests the settings screen's log out and change-password entries. The log-out test checks that
 * the auth key is cleared, MainActivity finishes and LoginActivity is launched. It then puts the
 * old key back and shows that the server no longer accepts it. The other test checks that the
 * change-password entry opens ForgetCheckActivity titled "修改密码". It also checks that logging out
 * with no active network shows a failure toast and keeps both the key and the screen.
 */
package com.cydemex.partner.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppCase {

    @Test
    public void logOutEndsSession() {
        login();
        // Kept so it can be restored after log out, to check the server side as well.
        String key = Preferences.getAuthKey();
        MainActivity main = start(MainActivity.class);
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.setting_login_out_tv);
        waitFor(s::isFinishing);
        assertEquals("", Preferences.getAuthKey());
        assertTrue(main.isFinishing());
        assertEquals(".activity.LoginActivity", nextIntent().getComponent().getShortClassName());
        while (shadowOf(s).getNextStartedActivityForResult() != null) ;
        Preferences.setAuthKey(key);
        MessageListActivity m = start(MessageListActivity.class);
        // The list screen's request with the restored key is refused, and the screen answers by
        // opening login for a result.
        waitFor(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void changePasswordAndLogoutError() throws Exception {
        Preferences.setAuthKey("k");
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.setting_update_pwd_tv);
        // Child 1 of the title bar holds the title text.
        assertEquals("修改密码", ((TextView) ((ForgetCheckActivity) startNext()).titleBar.getChildAt(1)).getText());
        // Clearing the active network info makes log out fail before anything changes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(s, R.id.setting_login_out_tv);
        assertEquals("登出失败：当前网络不可用，请检网络后重试！", toast());
        assertEquals("k", Preferences.getAuthKey());
        assertFalse(s.isFinishing());
    }
}
