/*
 * Shows a phone-and-password login screen. onCreate sets up the password visibility toggle, fills
 * in the last saved account and asks for camera and storage permission if either is missing. A tap
 * on the login button runs checkLogin, which validates the input and stores the account, then
 * toLogin sends "user.base.login" with the saved phone info. A reply with an auth_key saves the
 * key, display name and user id to Preferences, opens MainActivity if none is running and finishes
 * with RESULT_OK. Back presses share a Timer and the isQuit flag, so a second press within two
 * seconds exits the app.
 */
package com.cydemex.partner.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText

import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.beans.LoginBean
import com.cydemex.partner.views.ClearEditTextView
import com.steven.baselibrary.App
import com.steven.baselibrary.utils.AppHelper
import com.steven.baselibrary.utils.LogUtils
import com.steven.baselibrary.utils.Preferences
import com.steven.baselibrary.utils.StringUtils
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import com.steven.baselibrary.widget.TitleBar
import com.tencent.bugly.beta.Beta

import java.util.Timer
import java.util.TimerTask

class LoginActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener ,TitleBar.OnTitleEndClickListener{
    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideable(false)
        super.onCreate(savedInstanceState)
        // The upgrade check runs only while the LogUtils.APP_DBG flag is false.
        if (!LogUtils.APP_DBG) {
            Beta.checkUpgrade(false, false)
        }
        findViewById<CheckBox>(R.id.login_password_show_cb).setOnCheckedChangeListener(this)
        titleBar.setOnTitleEndClickListener(this)
        // Fills the phone field with the account that checkLogin saved on an earlier attempt.
        findViewById<ClearEditTextView>(R.id.login_name_et).setText(Preferences.getAccount())
        AppHelper.getInstance().getPhoneInfo(this)
        // Both permissions are requested in one call if either one is not granted; 11003 is the
        // request code returned with the result.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 尚未授权，申请权限
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE), 11003)
        }
    }

    /**
     * Checked shows the password as plain text; unchecked masks it again.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            findViewById<EditText>(R.id.login_password_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<EditText>(R.id.login_password_et)
                    .transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Takes a View so it can serve as a click handler; only the forgot-password text and login
     * button ids do anything, and other ids are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.login_forget_pd_tv -> openActivity(ForgetCheckActivity::class.java, ForgetCheckActivity.ACT_TYPE, true)
            R.id.login_login_btn -> checkLogin()
        }
    }

    /**
     * 登录检查
     */
    private fun checkLogin() {
        // Checks run in this order and stop at the first failure with an error toast: empty phone,
        // invalid phone format, empty password, then a password that is too short.
        val name = findViewById<ClearEditTextView>(R.id.login_name_et).text.toString()
        if (StringUtils.isEmpty(name)) {
            MyToast.showError("手机号不可为空！")
            return
        }
        if (!StringUtils.checkMobilePhone(name)) {
            MyToast.showError("请填写正确的手机号码！")
            return
        }
        val pd = findViewById<EditText>(R.id.login_password_et).text.toString()
        if (StringUtils.isEmpty(pd)) {
            MyToast.showError("密码不可为空！")
            return
        }
        // Counts characters, so "abc12" (5) is rejected and "abc123" (6) passes.
        if (pd.length < 6) {
            MyToast.showError("密码不可少于6位！")
            return
        }
        // The account is saved before the request is sent, so the next visit fills it in even if
        // this login fails.
        Preferences.setAccount(name)
        toLogin(name, pd)
    }

    /**
     * 登录请求
     */
    private fun toLogin(name: String, pd: String) {
        // The password is sent as typed, together with the stored phone info under clientInfo.
        sendRequest(ParamsString("user.base.login").add("mobile", name).add("password", pd)
                .add("clientInfo", Preferences.getPhoneInfo()), object : HttpCallback<LoginBean>() {
            override fun onStart() {
                super.onStart()
                progressDialog.show()
            }

            override fun onSuccess(bean: LoginBean?) {
                // A null bean also counts as blank, so a null reply shows the error toast and the
                // else branch can rely on bean being non-null.
                if (bean?.auth_key.isNullOrBlank()) {
                    MyToast.showError("登录失败，请重试！")
                } else {
                    Preferences.setAuthKey(bean?.auth_key)
                    // Uses the typed phone number as the user name when the operator has no real
                    // name.
                    if (bean?.operator?.realname.isNullOrBlank()) {
                        Preferences.setUserName(name)
                    } else {
                        Preferences.setUserName(bean?.operator?.realname)
                    }
                    Preferences.setUserId(bean!!.operator?.id)
                    // MainActivity is opened only when App.getInstance().hasActivity reports none
                    // by that name, so an existing MainActivity is not started a second time.
                    if (!App.getInstance().hasActivity("MainActivity")) {
                        openActivity(MainActivity::class.java)
                    }
                    // Tells a caller that started this screen for a result that login succeeded.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            // The error text is passed to the base handler only; the user sees a fixed error
            // toast.
            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError("登录出错")
            }
        })
    }

    /**
     * One Timer per activity; onDestroy cancels it so no pending reset outlives the screen.
     */
    private val timer = Timer()
    /**
     * Stays true for two seconds after the first back press; a press inside that window exits.
     */
    private var isQuit = false

    override fun onBackPressed() {
        if (!isQuit) {
            isQuit = true
            MyToast.showTip("再按一次退出App")
            val task = object : TimerTask() {
                override fun run() {
                    isQuit = false
                }
            }
            // Clears isQuit after 2000 ms on the Timer's own thread.
            timer.schedule(task, 2000)
        } else {
            // A second press inside the window calls App exit instead of the default back
            // behaviour.
            App.getInstance().exit()
        }
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun onTitleEndClick(v: View?) {

    }
}
