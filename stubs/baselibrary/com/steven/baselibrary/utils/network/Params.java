// Stand-in for the maker's base library (not served): request parameter names.
package com.steven.baselibrary.utils.network;

public class Params {
    public static final String METHOD = "method";
}
