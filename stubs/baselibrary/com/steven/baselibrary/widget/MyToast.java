// Stand-in for the maker's base library (not served): short toasts on the application context.
package com.steven.baselibrary.widget;

import android.widget.Toast;

import com.steven.baselibrary.App;

public class MyToast {

    public static void showError(String msg) {
        show(msg);
    }

    public static void showOk(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
