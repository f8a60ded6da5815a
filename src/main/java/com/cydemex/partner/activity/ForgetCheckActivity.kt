/*
 * First step of an SMS password reset. The user enters a phone number and asks for a code with
 * sendCode, then submits the code with checkCode. When the server accepts it, ForgetPwdActivity
 * opens with the mode flag, the id the server returned and the phone number. A 60 s countdown
 * disables the send button while it runs, and tickSecond tracks its remaining seconds. onPause
 * saves that count with a timestamp in Preferences and cancels the timer, and onResume subtracts
 * the elapsed time to either restart or reset the countdown.
 */
package com.cydemex.partner.activity

import android.os.Bundle
import android.view.View

import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.cydemex.partner.beans.CommonBean
import com.cydemex.partner.utils.MyCountDownTimer
import com.steven.baselibrary.utils.Preferences
import com.steven.baselibrary.utils.StringUtils
import com.steven.baselibrary.utils.network.HttpCallback
import com.steven.baselibrary.utils.network.ParamsString
import com.steven.baselibrary.widget.MyToast
import kotlinx.android.synthetic.main.activity_forget_check.*

class ForgetCheckActivity : BaseActivity() {
    // Overwritten in onCreate from the ACT_TYPE extra, which reads as false when absent, and
    // forwarded unchanged to ForgetPwdActivity. Only a true value changes the title.
    private var isForget = true

    // Extra keys shared with ForgetPwdActivity, which reads the same keys back.
    companion object {
        const val ACT_TYPE = "act_from"
        const val MOBILE_NO = "mobile"
        const val CODE_ID = "id"
    }

    // Seconds left on the send-code countdown, 0 when idle; onPause persists it so onResume can
    // continue the countdown.
    private var tickSecond = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isForget = intent.getBooleanExtra(ACT_TYPE, false)
        if (isForget) titleBar.setTitleText("忘记密码")

        // Prefills the phone field with the stored account.
        forget_phone_et.setText(Preferences.getAccount())
    }

    override fun setLayoutId(): Int = R.layout.activity_forget_check

    // Dispatches by view id; any other id is ignored.
    fun onClick(view: View) {
        when (view.id) {
            R.id.forget_next_btn -> {
                checkCode()
            }

            R.id.forget_send_code_tv -> {
                sendCode()
            }
        }
    }

    /**
     * 检测验证码
     */
    private fun checkCode() {

        val phone = forget_phone_et.text.toString()
        if (StringUtils.isEmpty(phone)) {
            MyToast.showError("手机号码不可为空")
            return
        }

        // 电话号码验证
        if (!StringUtils.checkMobilePhone(phone)) {
            MyToast.showError("请输入正确的手机号码")
            return
        }

        val smsCode = forget_input_code_et.text.toString()
        if (StringUtils.isEmpty(smsCode)) {
            MyToast.showError("请输入验证码")
            return
        }

        // The id in the CommonBean reply becomes CODE_ID for the next screen; if the reply is
        // null, a null id is passed on.
        val request = ParamsString("user.base.forgetSmsVerify")
                .add("smsCode", smsCode)
                .add("mobile", phone)

        sendRequest(request, object : HttpCallback<CommonBean>() {
            override fun onStart() {
                super.onStart()
                progressDialog.show()
            }

            override fun onSuccess(t: CommonBean?) {
                openActivity(ForgetPwdActivity::class.java, ACT_TYPE, isForget, CODE_ID, t?.id, MOBILE_NO, phone)
            }

            override fun onErro(erro: String?) {
                super.onErro(erro)
                MyToast.showError(erro)
            }
        })
    }

    /**
     * 发送短信验证码
     */
    private fun sendCode() {

        val phone = forget_phone_et.text.toString()
        if (StringUtils.isEmpty(phone)) {
            MyToast.showError("手机号码不可为空")
            return
        }

        // 电话号码验证
        if (!StringUtils.checkMobilePhone(phone)) {
            MyToast.showError("请输入正确的手机号码")
            return
        }

        val request = ParamsString("user.base.forgetPassword").add("mobile", phone)

        sendRequest(request, object : HttpCallback<String>() {

            override fun onSuccess(s: String) {
                // 开始倒计时
                countDownTimer.setMillisInFuture(60000)
                startCountDown()
            }

            override fun onErro(erro: String) {
                super.onErro(erro)
                // Clearing tickSecond here means the next onPause stores 0, so onResume will not
                // restart the countdown.
                resumeCodeTv()
                MyToast.showError(erro)
            }
        })
    }

    /**
     * 恢复验证码的状态
     */
    private fun resumeCodeTv() {
        // Zeroing the count makes onResume's check fail after the next pause, because any elapsed
        // gap of 0 or more is not less than 0.
        tickSecond = 0
        forget_send_code_tv.isEnabled = true
        forget_send_code_tv.setBackgroundResource(R.drawable.btn_theme_rc48_shape)
        forget_send_code_tv.text = "获取验证码"
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // Disables and greys the button first; its text is then rewritten on each tick.
        forget_send_code_tv.isEnabled = false
        forget_send_code_tv.setBackgroundResource(R.drawable.btn_gray_rc48_shape)
        countDownTimer.start()
    }

    /**
     * new一个倒计时类
     */
    private val countDownTimer = object : MyCountDownTimer(60000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Skips UI updates once the activity is finishing or the button view can no longer be
            // found.
            if (isFinishing)
                return
            if (null == forget_send_code_tv) return

            // Integer division, so 59500 ms left shows as 59.
            tickSecond = millisUntilFinished / 1000

            forget_send_code_tv.text = String.format("重新发送 %s s", tickSecond)
        }

        override fun onFinish() {
            if (isFinishing)
                return
            if (null == forget_send_code_tv) return
            resumeCodeTv()
        }
    }


    override fun onResume() {
        super.onResume()
        // Milliseconds since the last onPause. Example: a saved count of 45 and a 20 s gap gives
        // 20 < 45, so the countdown restarts with (45 − 20) × 1000 = 25000 ms. A 50 s gap fails
        // the check and resets the button.
        val timeGap = System.currentTimeMillis() - Preferences.getLastTime()

        if (timeGap / 1000 < Preferences.getLastCount()) {
            countDownTimer.setMillisInFuture((Preferences.getLastCount() - (timeGap / 1000)) * 1000)
            startCountDown()
        } else {
            resumeCodeTv()
        }
    }

    override fun onPause() {
        super.onPause()
        Preferences.setLastCount(tickSecond)
        Preferences.setLastTime(System.currentTimeMillis())
        // Stops the timer while the screen is away; onResume rebuilds it from the saved values.
        countDownTimer.cancel()
    }
}
