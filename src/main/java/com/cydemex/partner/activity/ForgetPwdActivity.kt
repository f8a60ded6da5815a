/*
 * Second reset step. It reads the mode flag, code id and phone number passed by
 * ForgetCheckActivity, then validates the new password and its repeat. It posts passwordReset with
 * the phone, both passwords and the id. On success it asks App to finish MainActivity, opens
 * LoginActivity and closes itself. Two checkboxes switch each password field between masked and
 * plain text through onCheckedChanged.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton

import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.beans.CommonBean
import com.steven.baselibrary.App
import com.steven.baselibrary.utils.AppHelper
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    //是否是重置密码，true : 重置、false : 修改
    private var isForget = false
    // Server id from the code check; checkCommit refuses to submit while it is blank.
    private var codeId: String = ""
    // Sent as the mobile parameter without further checks here.
    private var phoneNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != intent) {
            isForget = intent.getBooleanExtra(ForgetCheckActivity.ACT_TYPE, false)
            // A missing string extra reads as "", so checkCommit's blank check can run.
            codeId = intent.getStringExtra(ForgetCheckActivity.CODE_ID) ?: ""
            phoneNo = intent.getStringExtra(ForgetCheckActivity.MOBILE_NO) ?: ""
        }
        // A false or missing flag shows the change-password title.
        titleBar.setTitleText(if (isForget) "忘记密码" else "修改密码")


        // Both checkboxes share this listener, and onCheckedChanged tells them apart by view id.
        forget_new_password_show_cb.setOnCheckedChangeListener(this)
        forget_repeat_password_show_cb.setOnCheckedChangeListener(this)
    }

    override fun setLayoutId(): Int = R.layout.activity_forget_pwd

    // Every click routed here hides the keyboard and runs validation without looking at the view.
    fun onClick(view: View) {
        AppHelper.getInstance().hideSoftInput(this)
        checkCommit()
    }

    // Checks run in order and stop at the first failure with a toast: the code id, a non-blank new
    // password, a length of at least 6, a non-blank repeat, and then equality. For example,
    // "12345" fails the length check, and six spaces fail the blank check first.
    private fun checkCommit() {
        if (codeId.isBlank()) {
            MyToast.showError("验证码为空！")
            return
        }

        val newPwd = forget_new_password_et.text.toString()
        if (newPwd.isBlank()) {
            MyToast.showError("请输入新密码！")
            return
        }

        if (newPwd.length < 6) {
            MyToast.showError("密码长度不可少于6位！")
            return
        }

        val repeatPwd = forget_repeat_password_et.text.toString()
        if (repeatPwd.isBlank()) {
            MyToast.showError("请重复新密码！")
            return
        }

        if (repeatPwd != newPwd) {
            MyToast.showError("两次输入的密码不一致！")
            return
        }

        val request = ParamsString("user.base.passwordReset").add("mobile", phoneNo).add("password", newPwd)
                .add("rePassword", repeatPwd)
                .add("id", codeId)

        sendRequest(request, object : HttpCallback<CommonBean>() {
            override fun onStart() {
                super.onStart()
                progressDialog.show()
            }

            override fun onSuccess(t: CommonBean?) {
                // Shows the server's msg, or the default text when the reply or its msg is null.
                MyToast.showOk(t?.msg ?: "修改成功！")
                // The MainActivity instance is closed by name, so that after the reset the stack
                // leads from login.
                App.getInstance().finishActivity("MainActivity")
                openActivity(LoginActivity::class.java)
                finish()
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError(erro)
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the new-password checkbox is matched explicitly; any other id toggles the repeat
        // field. Checked shows plain text, and unchecked masks it.
        when (buttonView!!.id) {
            R.id.forget_new_password_show_cb -> {
                forget_new_password_et.transformationMethod = if (isChecked)
                    HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            }

            else -> {
                forget_repeat_password_et.transformationMethod = if (isChecked)
                    HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            }
        }
    }
}
