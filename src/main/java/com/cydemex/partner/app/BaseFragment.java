/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with
 * ButterKnife, pad an optional root view for the status bar and run signed network requests
 * through RxJava. The typed sendRequest overloads feed a private method. It checks connectivity,
 * wraps the response handling in a Subscriber and passes a deferred Observable to the public
 * sendRequest, which fetches access and secret keys first when either is missing. Every request is
 * kept in one CompositeSubscription that onDestroyView clears. progressDialog is created in
 * onViewCreated and dismissed when a request completes or fails. The navigation helpers start or
 * finish activities with fixed slide animations.
 */
package com.cydemex.partner.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydemex.partner.R;
import com.cydemex.partner.activity.LoginActivity;
import com.cydemex.partner.beans.BaseApi;
import com.cydemex.partner.beans.BaseBean;
import com.cydemex.partner.beans.GetAuthBean;
import com.cydemex.partner.utils.HttpServer;
import com.orhanobut.logger.Logger;
import com.steven.baselibrary.utils.AppHelper;
import com.steven.baselibrary.utils.Preferences;
import com.steven.baselibrary.utils.ScreenUtils;
import com.steven.baselibrary.utils.StringUtils;
import com.steven.baselibrary.utils.network.HttpCallback;
import com.steven.baselibrary.utils.network.HttpUtil;
import com.steven.baselibrary.utils.network.ParamsString;
import com.steven.baselibrary.widget.MyToast;
import com.steven.baselibrary.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {
    /**
     * Request code used when a response code sends the user to LoginActivity, so the subclass can
     * recognise that result in onActivityResult.
     */
    public static final int LOGIN_CODE = 666;
    public ProgressDialog progressDialog;
    /**
     * clear() rather than unsubscribe() is used on it in onDestroyView, so the same composite
     * still accepts requests after the view is created again.
     */
    protected CompositeSubscription subscription = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        // Binds the concrete subclass's annotated fields to views in v; this must happen before
        // initViews runs in onViewCreated.
        ButterKnife.bind(BaseFragment.this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only layouts that contain a view with id root_view get a top padding equal to the status
        // bar height, and this also sets its left, right and bottom padding to 0.
        View root_view = view.findViewById(R.id.root_view);
        if (null != root_view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = ScreenUtils.getSystemBarHeight();
                root_view.setPadding(0, statusBarHeight, 0, 0);
            }
        }
        // The field is never reset, so the dialog built for the first view is reused when the view
        // is recreated.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(getActivity()).create();
        }
        // Called last, so the subclass's setup can already use the bound fields and
        // progressDialog.
        initViews(view);
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    public abstract int getLayoutId();

    public abstract void initViews(View view);

    /**
     * 没有密钥时先获取授权，再发送请求
     */
    public void sendRequest(Observable observable, Subscriber callback) {
        // If either stored key is empty, authorisation is fetched first and both keys are saved.
        // Then the method calls itself, and the second call takes the else branch. If
        // authorisation fails, the error goes on to callback.
        String secretKey = Preferences.getSecretKey();
        String accessKey = Preferences.getAccessKey();
        if (StringUtils.isEmpty(secretKey) || StringUtils.isEmpty(accessKey)) {
            // The key request runs on an io thread and its callbacks on the main thread, where the
            // toast and the recursive call happen.
            subscription.add(HttpUtil.getRequest().create(BaseApi.class).getAuth(HttpServer.
                    getAuthSignedParameters()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //最重要的方法，一定要重写，用来处理网络错误信息
                            Logger.t("lx").i("onError: getAccess---->" + e.getMessage());
                            callback.onError(e);
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            GetAuthBean result = new Gson().fromJson(baseBean.getResult(), GetAuthBean.class);
                            Logger.t("lx").i("onNext: getAccess------->" + result.toString());
                            // When the returned keys are empty, only a toast is shown and nothing
                            // is passed to callback, so the caller's subscriber gets neither
                            // onNext nor onError.
                            if (StringUtils.isEmpty(result.getSecret_key()) || StringUtils.isEmpty(result.getAccess_key())) {
                                MyToast.showError("网络错误！");
                                return;
                            }
                            Preferences.setAccessKey(result.getAccess_key());
                            Preferences.setSecretKey(result.getSecret_key());
                            sendRequest(observable, callback);
                        }
                    }));
        } else {
            // Each call is kept in subscription, and onDestroyView cancels them all.
            subscription.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback));
        }

    }

    /**
     * Result is parsed as one object of the class that callBack.getChildClass returns.
     */
    public void sendRequest(final ParamsString parameters, final HttpCallback callBack) {
        sendRequest(parameters, callBack.getChildClass(), false, callBack);
    }

    /**
     * getChildClass here gives the element class, and the server's result must be a JSON array.
     */
    public void sendRequestForList(final ParamsString parameters, final HttpCallback<? extends ArrayList> callBack) {
        sendRequest(parameters, callBack.getChildClass(), true, callBack);
    }

    /**
     * @param <T> T 是List<E> 中的 E
     */
    private <T> void sendRequest(final ParamsString parameters, final Class<T> cls,
                                 final boolean isList, final HttpCallback callBack) {

        // The offline check runs before any key fetch; in that case callBack gets onErro without
        // onStart.
        if (!AppHelper.getInstance().isNetworkConnected(getActivity())) {
            callBack.onErro("当前网络不可用，请检网络后重试！");
            return;
        }
        // Deferred, so the request is signed only when it is subscribed, after the keys are stored.
        sendRequest(Observable.defer(() -> HttpServer.getParams(parameters)), new Subscriber<BaseBean>() {

            @Override
            public void onStart() {
                // Runs when this subscriber is subscribed, which is after the key fetch when one
                // was needed, so callBack.onStart marks the start of the real request.
                super.onStart();
                callBack.onStart();
            }

            @Override
            public void onCompleted() {
                callBack.onCompleted();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onErro(e.getMessage());
                if (progressDialog != null) progressDialog.dismiss();
                Logger.t("lx").i("onError: " + e.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Logger.t("lx").i("onNext: response--->" + baseBean.toString());
                // Code 0 is success. With isList true, a result such as [{..},{..}] is parsed
                // element by element into a list of two cls objects; otherwise the whole result
                // becomes one cls object.
                if (baseBean.code == 0) {
                    if (isList) {
                        List<T> simpleList = new ArrayList<>();
                        JsonArray jsonArray = new JsonParser().parse(baseBean.getResult()).getAsJsonArray();
                        for (JsonElement jsonElement : jsonArray) {
                            T t = new Gson().fromJson(jsonElement, cls);
                            simpleList.add(t);
                        }
                        callBack.onSuccess(simpleList);
                    } else {
                        T entity = new Gson().fromJson(baseBean.getResult(), cls);
                        callBack.onSuccess(entity);
                    }
                } else {
                    // Codes 102 and 500 show a toast and open LoginActivity with LOGIN_CODE; 110
                    // and any other non-zero code add nothing. In every non-zero case
                    // callBack.onErro gets the server message afterwards.
                    switch (baseBean.code) {
                        case 102:
                            MyToast.showTip("您的账号已在另一台设备登陆，如果不是您本人的操作，请及时更改密码！");
                            openActivityForResult(LoginActivity.class, LOGIN_CODE);
                            break;
                        case 110:
                            break;

                        case 500:
                            MyToast.showTip("您的账号已在另一台设备登陆，如果不是您本人的操作，请及时更改密码！");
                            openActivityForResult(LoginActivity.class, LOGIN_CODE);
                            break;

                    }


                    callBack.onErro(baseBean.getMessage());
                }
            }
        });
    }

    /**
     * Returns the class name of the top activity of the first task; get(0) throws if
     * getRunningTasks returns an empty list.
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager)
                getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and every request cancelled, so no callback touches views after
        // they are gone.
        ButterKnife.unbind(BaseFragment.this);
        // Unsubscribes pending requests, so their callbacks no longer reach unbound views.
        subscription.clear();
    }


    public void openActivity(Intent intent) {
        BaseFragment.this.startActivity(intent);
        // Transition is applied to the host activity right after starting the new one.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void openActivity(Class cls) {
        openActivity(new Intent(getActivity(), cls));
    }

    /**
     * args alternate key and value. For example ("id", 5, "ok", true) puts an int extra id=5 and a
     * boolean extra ok=true. A non-String key shows a toast and starts nothing. Values of other
     * types are skipped. An odd count shows a toast but still starts the activity without extras,
     * and a null array does nothing.
     */
    public void openActivity(Class cls, Object... args) {

        if (args != null) {
            Intent intent = new Intent(getActivity(), cls);
            int length = args.length;

            if (length % 2 == 0) {
                for (int i = 0; i < length / 2; i++) {
                    Object key = args[i + i];
                    Object value = args[i + i + 1];

                    if (!(key instanceof String)) {
                        MyToast.showError("参数key类型不对");
                        return;
                    }

                    String identify = (String) key;
                    if (value instanceof String) {
                        intent.putExtra(identify, (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(identify, (int) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(identify, (boolean) value);
                    } else if (value instanceof Parcelable) {
                        intent.putExtra(identify, (Parcelable) value);
                    }
                }
            } else {
                MyToast.showError("参数格式为key,value");
            }

            openActivity(intent);
        }
    }

    public void openActivityForResult(Class<?> clazz, int code) {
        openActivityForResult(new Intent(getActivity(), clazz), code);
    }

    public void openActivityForResult(Intent intent, int code) {
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with the same code.
        startActivityForResult(intent, code);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void closeActivity() {
        // finish() comes before the reverse transition, so the closing animation plays left_in and
        // right_out.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}
