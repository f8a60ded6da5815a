// Stand-in for the maker's base library (not served): the ordered request fields, the API method under Params.METHOD.
package com.steven.baselibrary.utils.network;

import java.util.LinkedHashMap;

public class ParamsString {
    public LinkedHashMap<String, String> value = new LinkedHashMap<>();

    public ParamsString(String method) {
        value.put(Params.METHOD, method);
    }

    public ParamsString add(String key, String val) {
        value.put(key, val);
        return this;
    }
}
