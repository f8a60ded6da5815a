// Stand-in for the maker's base library (not served): the request callback; getChildClass reads T from the subclass.
package com.steven.baselibrary.utils.network;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public void onErro(String msg) {
        Log.w("HttpCallback", "onErro: " + msg);
    }

    public void onErro(Throwable throwable) {
        onErro(throwable == null ? null : throwable.getMessage());
    }

    public void onCompleted() {
    }

    /** The class of T, or of its element when T is a List type (e.g. ArrayList<OrderBean> gives OrderBean). */
    public Class<?> getChildClass() {
        Class<?> c = getClass();
        while (c.getSuperclass() != HttpCallback.class) {
            c = c.getSuperclass();
            if (c == null) return Object.class;
        }
        Type sup = c.getGenericSuperclass();
        if (!(sup instanceof ParameterizedType)) return Object.class;
        Type t = ((ParameterizedType) sup).getActualTypeArguments()[0];
        if (List.class.isAssignableFrom(raw(t)) && t instanceof ParameterizedType) {
            t = ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        return raw(t);
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return raw(((ParameterizedType) t).getRawType());
        if (t instanceof WildcardType) return raw(((WildcardType) t).getUpperBounds()[0]);
        return Object.class;
    }
}
