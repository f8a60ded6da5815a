/*
 * Declares the single Retrofit endpoint that requests share: a POST to "open" with signed query
 * parameters and a body map, which emits an rx Observable of BaseBean.
 */
package com.cydemex.partner.utils;

import com.cydemex.partner.beans.BaseBean;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description: 公共请求
 */
public interface CommonApi {
    @POST("open")
    Observable<BaseBean> postBody(@QueryMap Map<String, String> params, @Body LinkedHashMap<String, String> map);
}
