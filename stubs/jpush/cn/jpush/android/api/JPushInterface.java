// Stand-in for the JPush Android client (not served; its push service cannot be reached): init and setDebugMode only log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void init(Context context) {
        Log.i("JPush", "init: stand-in, no push service");
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
        if (debug) Log.i("JPush", "debug mode on");
    }
}
