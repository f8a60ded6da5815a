/*
 * Checks where the splash screen leads one second after it starts: the main screen when an auth
 * key is stored, otherwise the login screen, and the login screen with the key wiped when there is
 * no network.
 */
package com.cydemex.partner.activity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cydemex.partner.AppCase;
import com.steven.baselibrary.utils.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends AppCase {

    private String splashOpens() {
        LaunchActivity launch = start(LaunchActivity.class);
        // Nothing is started at once; the next screen waits for the delay.
        assertNull(nextIntent());
        // Advances the looper clock by one second, which runs the delayed start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launch.isFinishing());
        return nextIntent().getComponent().getShortClassName();
    }

    @Test
    public void withoutKeyOpensLoginAfterOneSecond() {
        assertEquals(".activity.LoginActivity", splashOpens());
    }

    @Test
    public void withKeyOpensMain() {
        Preferences.setAuthKey("key");
        assertEquals(".activity.MainActivity", splashOpens());
    }

    @Test
    public void offlineClearsKeyAndOpensLogin() {
        Preferences.setAuthKey("key");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(".activity.LoginActivity", splashOpens());
        assertEquals("", Preferences.getAuthKey());
    }
}
