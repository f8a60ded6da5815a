package com.cydemex.partner.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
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
import com.steven.baselibrary.utils.StringUtils;
import com.steven.baselibrary.utils.network.HttpCallback;
import com.steven.baselibrary.utils.network.HttpUtil;
import com.steven.baselibrary.utils.network.ParamsString;
import com.steven.baselibrary.widget.MyToast;
import com.steven.baselibrary.widget.TitleBar;
import com.steven.baselibrary.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for activities. It sets setLayoutId() as content, binds views, finds the title bar, can
 * close on a swipe from the left edge and sends requests only once access keys are stored.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final int LOGIN_CODE = 666;
    public ProgressDialog progressDialog;
    /**
     * The layout's TitleBar (id title_bar), or null when the layout has none.
     */
    public TitleBar titleBar;
    protected CompositeSubscription subscription = new CompositeSubscription();
    private boolean slideable;
    /**
     * x of a down event near the left edge, or -1 when the current gesture is not a slide back.
     */
    private float slideStartX = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        progressDialog = new ProgressDialog.Builder(this).create();
    }

    protected abstract int setLayoutId();

    /**
     * The root view of the layout set by setLayoutId.
     */
    public View getContentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    /**
     * Called when a slideable screen is swiped from its left edge; closes the screen.
     */
    public void onSlideBack() {
        closeActivity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A slide back starts within 20dp of the left edge and ends more than a third of the
        // width to the right. The views below get a cancel instead of the up event.
        if (slideable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                slideStartX = ev.getX() < 20 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && slideStartX >= 0) {
                boolean slid = ev.getX() - slideStartX > getWindow().getDecorView().getWidth() / 3f;
                slideStartX = -1;
                if (slid) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    onSlideBack();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 没有密钥时先获取授权，再发送请求
     */
    public void sendRequest(Observable observable, Subscriber callback) {
        // With either key missing, the keys are fetched and stored first, then this runs again.
        String secretKey = Preferences.getSecretKey();
        String accessKey = Preferences.getAccessKey();
        if (StringUtils.isEmpty(secretKey) || StringUtils.isEmpty(accessKey)) {
            subscription.add(HttpUtil.getRequest().create(BaseApi.class).getAuth(HttpServer.
                    getAuthSignedParameters()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.t("lx").i("onError: getAccess---->" + e.getMessage());
                            callback.onError(e);
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            GetAuthBean result = new Gson().fromJson(baseBean.getResult(), GetAuthBean.class);
                            if (result == null || StringUtils.isEmpty(result.getSecret_key()) || StringUtils.isEmpty(result.getAccess_key())) {
                                MyToast.showError("网络错误！");
                                return;
                            }
                            Preferences.setAccessKey(result.getAccess_key());
                            Preferences.setSecretKey(result.getSecret_key());
                            sendRequest(observable, callback);
                        }
                    }));
        } else {
            // Each call is kept in subscription, and onDestroy cancels them all.
            subscription.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback));
        }
    }

    public void sendRequest(final ParamsString parameters, final HttpCallback callBack) {
        sendRequest(parameters, callBack.getChildClass(), false, callBack);
    }

    public void sendRequestForList(final ParamsString parameters, final HttpCallback<? extends ArrayList> callBack) {
        sendRequest(parameters, callBack.getChildClass(), true, callBack);
    }

    /**
     * @param <T> T 是List<E> 中的 E
     */
    private <T> void sendRequest(final ParamsString parameters, final Class<T> cls,
                                 final boolean isList, final HttpCallback callBack) {
        if (!AppHelper.getInstance().isNetworkConnected(this)) {
            callBack.onErro("当前网络不可用，请检网络后重试！");
            return;
        }
        // Deferred, so the request is signed only when it is subscribed, after the keys are stored.
        sendRequest(Observable.defer(() -> HttpServer.getParams(parameters)), new Subscriber<BaseBean>() {

            @Override
            public void onStart() {
                super.onStart();
                callBack.onStart();
            }

            @Override
            public void onCompleted() {
                callBack.onCompleted();
                if (progressDialog != null) progressDialog.dismiss();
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
                if (baseBean.code == 0) {
                    if (isList) {
                        List<T> simpleList = new ArrayList<>();
                        JsonArray jsonArray = new JsonParser().parse(baseBean.getResult()).getAsJsonArray();
                        for (JsonElement jsonElement : jsonArray) {
                            simpleList.add(new Gson().fromJson(jsonElement, cls));
                        }
                        callBack.onSuccess(simpleList);
                    } else {
                        callBack.onSuccess(new Gson().fromJson(baseBean.getResult(), cls));
                    }
                } else {
                    // The session ended (102) or the server asks for a new login (500).
                    if (baseBean.code == 102 || baseBean.code == 500) {
                        MyToast.showTip("您的账号已在另一台设备登陆，如果不是您本人的操作，请及时更改密码！");
                        openActivityForResult(LoginActivity.class, LOGIN_CODE);
                    }
                    callBack.onErro(baseBean.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        subscription.clear();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void openActivity(Class cls) {
        openActivity(new Intent(this, cls));
    }

    /**
     * args are key,value pairs, with the rules of BaseFragment.openActivity(Class, Object...):
     * a non-String key shows a toast and opens nothing, an odd count shows a toast and opens
     * without extras, values other than String, Integer, Boolean and Parcelable are skipped.
     */
    public void openActivity(Class cls, Object... args) {
        if (args == null) return;
        Intent intent = new Intent(this, cls);
        if (args.length % 2 == 0) {
            for (int i = 0; i < args.length; i += 2) {
                Object value = args[i + 1];
                if (!(args[i] instanceof String)) {
                    MyToast.showError("参数key类型不对");
                    return;
                }
                String key = (String) args[i];
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                }
            }
        } else {
            MyToast.showError("参数格式为key,value");
        }
        openActivity(intent);
    }

    public void openActivityForResult(Class<?> clazz, int code) {
        openActivityForResult(new Intent(this, clazz), code);
    }

    public void openActivityForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
