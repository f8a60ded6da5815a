/*
 * Covers the HTTP layer's key fetching, session handling and request signing. Login on a fresh
 * install fetches keys, and the message list then parses six MessageBean rows. An ended auth key
 * reopens login for a result and shows a toast. Going offline fails in the empty view without
 * fetching keys. The last test rebuilds the signature string itself from getSignedParameters'
 * output and compares its MD5 with the sign field.
 */
package com.cydemex.partner.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.cydemex.partner.AppCase;
import com.cydemex.partner.R;
import com.cydemex.partner.activity.MessageListActivity;
import com.cydemex.partner.beans.MessageBean;
import com.cydemex.partner.utils.HttpServer;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignedRequestTest extends AppCase {

    @Test
    public void freshInstallFetchesKeysThenListParses() {
        // No access key exists before login, so login must fetch one.
        assertEquals("", Preferences.getAccessKey());
        login();
        assertFalse(Preferences.getSecretKey().isEmpty());
        MessageListActivity m = start(MessageListActivity.class);
        waitFor(() -> m.adapter.getData().size() == 6);
        assertEquals(MessageBean.class, m.adapter.getData().get(5).getClass());
    }

    @Test
    public void endedSessionOpensLoginForResult() {
        // This auth key is refused by the server as an ended session.
        Preferences.setAuthKey("ended");
        MessageListActivity m = start(MessageListActivity.class);
        waitFor(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(m).getNextStartedActivityForResult();
        // The request code is BaseActivity.LOGIN_CODE, so the login result returns to the
        // activity's result handling.
        assertEquals(BaseActivity.LOGIN_CODE, next.requestCode);
        assertEquals(".activity.LoginActivity", next.intent.getComponent().getShortClassName());
        assertEquals("您的账号已在另一台设备登陆，如果不是您本人的操作，请及时更改密码！", toast());
    }

    @Test
    public void offlineFailsWithoutSending() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MessageListActivity m = start(MessageListActivity.class);
        settle();
        assertEquals("当前网络不可用，请检网络后重试！",
                ((TextView) row(m.rv_list, 0).findViewById(R.id.empty_error_tv)).getText().toString());
        // The access key is still empty, showing no key request went out while offline.
        assertEquals("", Preferences.getAccessKey());
    }

    @Test
    public void signedParametersCarryMd5OfSortedFields() throws Exception {
        Preferences.setSecretKey("s");
        Preferences.setAccessKey("a");
        Preferences.setAuthKey("k");
        Map<String, String> p = new HashMap<>();
        p.put("page", "1");
        p = HttpServer.getSignedParameters(p, "user.base.message");
        // sign and sign_type are removed first because they are not part of the signed string.
        String sign = p.remove("sign");
        assertEquals("MD5", p.remove("sign_type"));
        assertNull(p.put("secret_key", "s")); // signed with, but not sent
        // The auth-signed parameters leave out the secret key as well.
        assertFalse(HttpServer.getAuthSignedParameters().containsKey("secret_key"));
        StringBuilder s = new StringBuilder();
        // TreeMap sorts keys ascending; pairs are joined as key=value with "&" and are not
        // URL-encoded.
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // data holds the caller's parameters as JSON, once is 32 word characters, and timestamp is
        // digits.
        assertTrue(s.toString(), s.toString().matches("access_key=a&auth_key=k&data=\\{\"page\":\"1\"}&method=user.base.message"
                + "&once=\\w{32}&page=1&secret_key=s&timestamp=\\d+&version=1.0.1"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes("UTF-8"));
        // BigInteger(1, …) treats the digest as positive, and %032X pads it to 32 upper-case hex
        // digits, keeping any leading zero bytes.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), sign);
    }
}
