/*
 * Signs requests before they reach CommonApi. getParams splits a ParamsString into a body of its
 * fields and a query built by getLoginParameters. That query is finished by getParameters, which
 * adds a timestamp, a nonce, the version and an uppercase MD5 sign.
 */
package com.cydemex.partner.utils;

import com.google.gson.Gson;
import com.cydemex.partner.beans.BaseBean;
import com.steven.baselibrary.utils.LogUtils;
import com.steven.baselibrary.utils.Preferences;
import com.steven.baselibrary.utils.StringUtils;
import com.steven.baselibrary.utils.network.Params;
import com.steven.baselibrary.utils.network.ParamsString;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * 接口调用需要sign key (所有接口)
 */
public class HttpServer {
    private static CommonApi commonApi = HttpRequest.INSTANCE.getCommonApi();
    private static final String VERSION = "1.0.1";

    public static Observable<BaseBean> getParams(ParamsString map) {
        // The copy must be made before getLoginParameters runs, because that call removes the
        // method entry from map.value itself. The copy keeps every field for the body except the
        // method.
        LinkedHashMap<String, String> tempMap = new LinkedHashMap<>(map.value);
        tempMap.remove(Params.METHOD);
        // With no auth key stored, the request counts as a login call, so auth_key is left out of
        // both the signed string and the query.
        return commonApi.postBody(getLoginParameters(map.value, StringUtils.isEmpty(Preferences.getAuthKey())), tempMap);
    }

    /**
     * 部分请求需要一些特殊处理，不是大部分的HashMap
     */
    public static Map<String, String> getAuthSignedParameters() {

        Map<String, String> map = new HashMap<>();
        // Debug builds sign with a separate key pair.
        if (LogUtils.APP_DBG){
            map.put("secret_key", "test.secret");
            map.put("access_key", "test.access");
        }else{
            map.put("secret_key", "YOUR_SECRET_KEY");
            map.put("access_key", "YOUR_ACCESS_KEY");
        }

        return getParameters(map);
    }

    /**
     * Signs with secret_key among the fields, then leaves the secret out of what is sent.
     */
    public static Map<String, String> getParameters(Map<String, String> map) {
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("once", StringUtils.getUUID());
        map.put("version", VERSION);

        // Every entry present at this point, secret_key included, feeds the MD5. sign_type is
        // added afterwards, so the sign does not cover it.
        String signStr = StringUtils.sortMapByKeyToString(map);
        map.put("sign_type", "MD5");
        map.put("sign", StringUtils.MD5(signStr).toUpperCase());
        map.remove("secret_key");
        return map;
    }

    public static Map<String, String> getSignedParameters(Map<String, String> map, String methodName) {
        // Unlike getLoginParameters, this takes the JSON snapshot before the keys are added, and
        // data stays in the returned map alongside the original fields.
        map.put("data", new Gson().toJson(map));
        map.put("secret_key", Preferences.getSecretKey());
        map.put("access_key", Preferences.getAccessKey());
        map.put("auth_key", Preferences.getAuthKey());
        map.put("method", methodName);
        return getParameters(map);
    }

    public static Map<String, String> getLoginParameters(Map<String, String> map, boolean isLogin) {
        Map<String, String> params = new HashMap<>();
        params.put(Params.METHOD, map.get(Params.METHOD));
        map.remove(Params.METHOD);
        params.put("data", new Gson().toJson(map));
        params.put("secret_key", Preferences.getSecretKey());
        params.put("access_key", Preferences.getAccessKey());
        if (!isLogin) params.put("auth_key", Preferences.getAuthKey());

        Map<String, String> signed = HttpServer.getParameters(params);
        // The sign covers data, but data is removed from the query because getParams sends the
        // same fields in the body.
        signed.remove("data");
        return signed;
    }
}
