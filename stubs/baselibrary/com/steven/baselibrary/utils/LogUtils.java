// Stand-in for the maker's base library (not served): the debug switch.
package com.steven.baselibrary.utils;

public class LogUtils {
    public static final boolean APP_DBG = true;
}
