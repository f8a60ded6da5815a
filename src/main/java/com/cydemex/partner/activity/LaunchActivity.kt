package com.cydemex.partner.activity

import android.os.Bundle
import android.os.Handler

import com.cydemex.partner.R
import com.cydemex.partner.app.BaseActivity
import com.steven.baselibrary.utils.AppHelper
import com.steven.baselibrary.utils.Preferences

class LaunchActivity : BaseActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppHelper.getInstance().isNetworkConnected(this)) {
            // With no network the auth key is cleared, so the splash always goes to login.
            Preferences.setAuthKey("")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after 1 s on every resume; onPause cancels it. A null or blank key opens login,
        // otherwise main. finish drops the splash from the back stack.
        handler.postDelayed({
            if (Preferences.getAuthKey().isNullOrBlank()) {
                openActivity(LoginActivity::class.java)
            } else {
                openActivity(MainActivity::class.java)
            }
            finish()
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    override fun setLayoutId(): Int = R.layout.activity_launch

}
