/*
 * Hands the user off to a separate app. goToByApp launches a fixed activity in another package and
 * waits for a result. When that activity cannot be resolved, it opens KyzhSpDatas.downUrl in the
 * system browser instead.
 */
package com.tellerel.sdk.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tellerel.sdk.data.KyzhGlobalCodes
import com.tellerel.sdk.data.KyzhSpDatas

/**
 * 接入app的一些静态函数。
 *
 * **/
object JoinAppUtils {


    /**
     *
     *
     * 接入的app，直接调起本app的登录等界面
     *
     * **/

    fun goToByApp(context: Activity) {
        // Also records the target package in KyzhSpDatas.PACKAGE_NAME, replacing any earlier
        // value.
        KyzhSpDatas.PACKAGE_NAME = "com.dodouxiong.gamebox"
        val intent = Intent()
        val launcherActivity = Pair(
            KyzhSpDatas.PACKAGE_NAME,
            "com.tellerel.core.activities.MainActivity"
        )
        intent.setClassName(launcherActivity.first, launcherActivity.second)
        val resolveInfo = context.packageManager.resolveActivity(intent, 0)
        if (resolveInfo == null) {
            //没找到目标activity对应的resolve，打开下载地址。
            openLinkBySystem(context, url = KyzhSpDatas.downUrl)
        } else {
            //找到了目标activity对应的resolve。
            val launchIntent = Intent()
            val cName =
                ComponentName(launcherActivity.first, launcherActivity.second)
            launchIntent.component = cName
            // The result comes back to this activity's onActivityResult under
            // KyzhGlobalCodes.loginByAppCode.
            context.startActivityForResult(launchIntent, KyzhGlobalCodes.loginByAppCode)
        }
    }


    /**
     *
     * 使用系统浏览器打开url
     *
     * **/
    fun openLinkBySystem(context: Context, url: String?) {
        val uri = Uri.parse(url)
        val it = Intent(Intent.ACTION_VIEW, uri)
        // Throws ActivityNotFoundException when no installed app handles the view intent.
        context.startActivity(it)
    }
}
