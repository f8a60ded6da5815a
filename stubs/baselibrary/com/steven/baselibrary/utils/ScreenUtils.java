// Stand-in for the maker's base library (not served): status bar height and dp conversion.
package com.steven.baselibrary.utils;

import android.content.res.Resources;

import com.steven.baselibrary.App;

public class ScreenUtils {

    private static Resources res() {
        return App.getInstance() != null ? App.getInstance().getResources() : Resources.getSystem();
    }

    public static int getSystemBarHeight() {
        Resources r = res();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }
}
