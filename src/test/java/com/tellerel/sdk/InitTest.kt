/*
 * Checks that DdxLib.init, aimed at PlatformServer, stores the app id and both keys, reports
 * success once and leaves its loading dialog dismissed.
 */
package com.tellerel.sdk

import android.app.Activity
import android.widget.TextView
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.listener.initListener
import com.tellerel.sdk.utils.CPResourceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import platform.PlatformServer

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun initStoresKeysClosesLoadingAndTellsSuccess() {
        // BASEURL has to be set before init so that its requests reach PlatformServer.
        KyzhSpDatas.BASEURL = PlatformServer.url
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val told = mutableListOf<String>()
        DdxLib.init(activity, "1001", "login-key", "pay-key", true, object : initListener {
            override fun success() { told += "success" }
            override fun error() { told += "error" }
        })
        assertEquals(listOf("1001", "login-key", "pay-key"), listOf(KyzhSpDatas.APP_ID, KyzhSpDatas.LOGIN_KEY, KyzhSpDatas.PAY_KEY))
        // This is checked straight after init returns, with no settle, so success is expected to
        // have been reported by then.
        assertEquals(listOf("success"), told)
        val loading = ShadowDialog.getLatestDialog()
        // The latest dialog is the loading one; its tv1 text is found by the id that
        // CPResourceUtil resolves from the name.
        assertEquals("正在初始化,请稍后......", loading.findViewById<TextView>(CPResourceUtil.getId("tv1")).text.toString())
        assertFalse(loading.isShowing)
    }
}
