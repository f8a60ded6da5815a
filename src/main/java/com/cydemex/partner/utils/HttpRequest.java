/*
 * Enum singleton that creates the CommonApi proxy once, from HttpUtil's Retrofit instance, when
 * INSTANCE is initialised.
 */
package com.cydemex.partner.utils;

import com.steven.baselibrary.utils.network.HttpUtil;

/**
 * 统一请求
 */

public enum HttpRequest {
    INSTANCE;
    private CommonApi commonApi;

    HttpRequest() {
        commonApi = HttpUtil.getRequest().create(CommonApi.class);    // 通过接口设置
    }

    public CommonApi getCommonApi() {
        return commonApi;
    }
}
