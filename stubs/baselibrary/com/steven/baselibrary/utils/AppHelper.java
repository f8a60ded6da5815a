// Stand-in for the maker's base library (not served): network state, device info and soft keyboard helpers.
package com.steven.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Builds the device description that login sends as clientInfo, and stores it in Preferences. */
    public String getPhoneInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        String info = "brand=" + Build.BRAND + ";model=" + Build.MODEL + ";android=" + Build.VERSION.RELEASE
                + ";sdk=" + Build.VERSION.SDK_INT + ";screen=" + dm.widthPixels + "x" + dm.heightPixels;
        Preferences.setPhoneInfo(info);
        return info;
    }

    public void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
