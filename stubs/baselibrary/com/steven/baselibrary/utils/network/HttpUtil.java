// Stand-in for the maker's base library (not served): the Retrofit client; URLs from system properties partner.api.url / partner.h5.url.
package com.steven.baselibrary.utils.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRequest() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("partner.api.url", "http://localhost:8787/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static String getH5Url() {
        return System.getProperty("partner.h5.url", "http://localhost:8787/h5/");
    }
}
