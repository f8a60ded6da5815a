/*
 * Application subclass that, after the base App's own startup, starts JPush push messaging with
 * its debug logging turned on and initialises Bugly, while attachBaseContext installs MultiDex
 * right after the base context is attached.
 */
package com.cydemex.partner

import android.content.Context
import android.support.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.steven.baselibrary.App
import com.tencent.bugly.Bugly

class MyApplication : App() {

    override fun onCreate() {
        super.onCreate()
        //初始化极光推送
        JPushInterface.init(this)
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true)
        // bugly
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)

    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
