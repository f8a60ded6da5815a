/*
 * Retrofit declaration of the auth GET request. The map entries become query parameters, and the
 * result comes back as an RxJava Observable.
 */
package com.cydemex.partner.beans;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description: 获取授权（access_key / secret_key）
 */
public interface BaseApi {
    @GET("auth")
    Observable<BaseBean> getAuth(@QueryMap Map<String, String> params);
}
