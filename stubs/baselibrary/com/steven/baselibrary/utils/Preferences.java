// Stand-in for the maker's base library (not served): the app's stored settings, in the default SharedPreferences.
package com.steven.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.steven.baselibrary.App;

public class Preferences {

    private static SharedPreferences sp() {
        App app = App.getInstance();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getSecretKey() { return get("secretKey"); }

    public static void setSecretKey(String value) { put("secretKey", value); }

    public static String getAccessKey() { return get("accessKey"); }

    public static void setAccessKey(String value) { put("accessKey", value); }

    public static String getAuthKey() { return get("authKey"); }

    public static void setAuthKey(String value) { put("authKey", value); }

    public static String getServiceTel() { return get("serviceTel"); }

    public static void setServiceTel(String value) { put("serviceTel", value); }

    public static String getAccount() { return get("account"); }

    public static void setAccount(String value) { put("account", value); }

    public static String getPhoneInfo() { return get("phoneInfo"); }

    public static void setPhoneInfo(String value) { put("phoneInfo", value); }

    public static String getUserName() { return get("userName"); }

    public static void setUserName(String value) { put("userName", value); }

    public static String getUserId() { return get("userId"); }

    public static void setUserId(String value) { put("userId", value); }

    public static String getHistoryKey() { return get("historyKey"); }

    public static void setHistoryKey(String value) { put("historyKey", value); }

    public static long getLastTime() { return sp().getLong("lastTime", 0L); }

    public static void setLastTime(long value) { sp().edit().putLong("lastTime", value).apply(); }

    public static long getLastCount() { return sp().getLong("lastCount", 0L); }

    public static void setLastCount(long value) { sp().edit().putLong("lastCount", value).apply(); }
}
