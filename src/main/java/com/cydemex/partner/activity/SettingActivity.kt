/*
 * A settings screen with two actions: open the password flow, or log out. Logout calls the server
 * first. Only when that succeeds is the stored auth key emptied, the main screen closed by name
 * and the login screen opened before this one finishes. A failure keeps the session and shows the
 * error with a prefix.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.view.View
import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.steven.baselibrary.App
import com.steven.baselibrary.utils.Preferences
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast

class SettingActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.setting_update_pwd_tv -> {
                openActivity(ForgetCheckActivity::class.java)
            }
            R.id.setting_login_out_tv -> {
                loginOut()
            }
        }
    }

    private fun loginOut() {
        val params = ParamsString("user.base.logout")
        sendRequest(params, object : HttpCallback<String>() {
            override fun onStart() {
                super.onStart()
                if (progressDialog != null) progressDialog.show()
            }

            override fun onSuccess(t: String?) {
                // The auth key is cleared before the login screen opens, so the next start finds
                // no stored session key.
                Preferences.setAuthKey("")
                App.getInstance().finishActivity("MainActivity")
                openActivity(LoginActivity::class.java)
                finish()
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError("登出失败：$erro")
            }
        })
    }
}
