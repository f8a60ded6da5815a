/*
 * Wraps two frequent calls, updating a cart line and fetching the new-message count. Each call has
 * an activity variant and a fragment variant, and both build the same ParamsString and send it
 * through the host's sendRequest. The message count is not returned to the caller; it is broadcast
 * on the default EventBus as a NewsNumEvent for any subscriber.
 */
package com.cydemex.partner.utils;

import com.cydemex.partner.app.BaseActivity;
import com.cydemex.partner.app.BaseFragment;
import com.cydemex.partner.beans.CommonBean;
import com.cydemex.partner.eventbus.NewsNumEvent;
import com.steven.baselibrary.utils.network.HttpCallback;
import com.steven.baselibrary.utils.network.ParamsString;
import com.steven.baselibrary.widget.MyToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 常用请求
 */

public class CommonRequest {

    /**
     * 添加到购物车
     *
     * @param productSkuId      商品规格id
     * @param quantity          数量
     */
    public static void updateCart(BaseActivity activity, String productSkuId, String quantity, HttpCallback callback) {
        // The caller's callback is optional. Every error reaching onErro shows an error toast here
        // and is then forwarded, so callers should not toast again.
        activity.sendRequest(new ParamsString(HttpMethods.UPDATE_CART_COUNT)
                        .add("productSkuId", productSkuId)
                        .add("quantity", quantity),
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null){
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onErro(String msg) {
                        super.onErro(msg);
                        MyToast.showError("添加失败："+msg);
                        if (callback!=null){
                            callback.onErro(msg);
                        }
                    }

                    // This empty override replaces HttpCallback's default start handling, for this
                    // request only.
                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Takes no callback and shows no toast, so the result and any errors are dropped beyond what
     * the base HttpCallback does.
     */
    public static void updateCart(BaseFragment fragment, String productSkuId, String quantity ) {
        fragment.sendRequest(new ParamsString(HttpMethods.UPDATE_CART_COUNT)
                        .add("productSkuId", productSkuId)
                        .add("quantity", quantity),
                new HttpCallback<String>() {
                    @Override
                    public void onErro(Throwable throwable) {
                        super.onErro(throwable);
                    }

                    @Override
                    public void onSuccess(String data) {}
                });
    }

    public static void getMessageNum(BaseActivity activity){
        activity.sendRequest(new ParamsString(HttpMethods.MESSAGE_NUM),
                new HttpCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        // Posts only when a bean arrived with a non-empty number, so subscribers
                        // never receive an empty count. The fragment variant below applies the
                        // same rule.
                        if (bean != null && !bean.getNumber().isEmpty()){
                            EventBus.getDefault().post(new NewsNumEvent(bean.getNumber()));
                        }
                    }
                });
    }

    public static void getMessageNum(BaseFragment fragment){
        fragment.sendRequest(new ParamsString(HttpMethods.MESSAGE_NUM),
                new HttpCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (bean != null && !bean.getNumber().isEmpty()){
                            EventBus.getDefault().post(new NewsNumEvent(bean.getNumber()));
                        }
                    }
                });
    }

}
