/*
 * Signs a user in through a separate companion app whose package name is fixed here and stored in
 * KyzhSpDatas.PACKAGE_NAME. loginByApp(context) checks whether that app's authorization activity
 * can be resolved, then either opens KyzhSpDatas.downUrl or starts the activity for a result. The
 * host activity must pass that result on to getLoginByAppUid, which saves the returned uid as a
 * token and exchanges it through UserRequest.userByTokenLogin. loginByAppRebate opens the
 * companion's main screen instead, and the listener overload of loginByApp only reports whether
 * the app can be resolved.
 */
package com.tellerel.sdk.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.google.gson.Gson
import com.tellerel.sdk.beans.UserBean
import com.tellerel.sdk.data.KyzhGlobalCodes
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.showAccountListDialog
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.listener.AccountListener
import com.tellerel.sdk.listener.ByAppListener

object LoginUtils {

    /**
     * Call this from the host's onActivityResult; it does nothing unless the request code is
     * loginByAppCode and the result code is 100.
     */
    fun getLoginByAppUid(
        context: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: AccountListener
    ) {
        if (requestCode == KyzhGlobalCodes.loginByAppCode && resultCode == 100) {
            // Null data or a missing "uid" extra stores an empty token, which is still sent to the
            // token login.
            KyzhSpDatas.TOKEN = data?.getStringExtra("uid") ?: ""
            // token 登录
            UserRequest.userByTokenLogin(context) {
                // The payload is AES-ECB decoded and parsed before the code is checked, so non-200
                // responses are parsed too.
                val user = Gson().fromJson(this.data.aesEcbDecode(), UserBean::class.java)
                when (code) {
                    200 -> {
                        listener.success(user.token, user.uid)
                        toast("授权登录成功")
                        // The token is stored as both TOKEN and PRE_TOKEN, and the phone number is
                        // stored as the username.
                        KyzhSpDatas.userid = user.uid
                        KyzhSpDatas.TOKEN = user.token
                        KyzhSpDatas.PRE_TOKEN = user.token
                        KyzhSpDatas.username = user.phone
                        context.showAccountListDialog(context)
                    }
                    // A 401 calls listener.error with an empty message, while other codes only
                    // show a toast and never call the listener.
                    401 -> {
                        listener.error("")
                    }
                    else -> {
                        toast(message)
                    }
                }
            }
        }
    }

    /**
     * 免登录
     */
    fun loginByApp(context: Activity) {
        // This is written before resolving so that later reads of PACKAGE_NAME get the companion
        // package.
        KyzhSpDatas.PACKAGE_NAME = "com.dodouxiong.gamebox"
        val intent = Intent()
        intent.setClassName(KyzhSpDatas.PACKAGE_NAME, "com.tellerel.core.activities.AuthActivity")
        // A null result means nothing on the device handles this explicit component, so the user
        // is sent to the download link.
        if (context.packageManager.resolveActivity(
                intent,
                0
            ) == null
        ) {//没有安装到设备上面
            // 我们打开链接（可以是浏览器链接，也可以是应用商店的链接）
            JoinAppUtils.openLinkBySystem(context, KyzhSpDatas.downUrl)
        } else {
            val launchIntent = Intent()
            launchIntent.component = ComponentName(KyzhSpDatas.PACKAGE_NAME, "com.tellerel.core.activities.AuthActivity")
            // The result returns under loginByAppCode, and getLoginByAppUid matches on that code.
            context.startActivityForResult(launchIntent, KyzhGlobalCodes.loginByAppCode)
        }
    }

    fun loginByAppRebate(context: Activity, rebateId: Int) {
        KyzhSpDatas.PACKAGE_NAME = "com.dodouxiong.gamebox"
        val intent = Intent()
        intent.setClassName(KyzhSpDatas.PACKAGE_NAME, "com.tellerel.core.activities.MainActivity")
        if (context.packageManager.resolveActivity(
                intent,
                0
            ) == null
        ) {//没有安装到设备上面
            // 我们打开链接（可以是浏览器链接，也可以是应用商店的链接）
            JoinAppUtils.openLinkBySystem(context, KyzhSpDatas.downUrl)
        } else {
            val launchIntent = Intent()
            launchIntent.component =
                ComponentName(KyzhSpDatas.PACKAGE_NAME, "com.tellerel.core.activities.MainActivity")
            launchIntent.putExtra("rebate", true)
            launchIntent.putExtra("rebateId", rebateId)
            // This passes the stored userid, which getLoginByAppUid sets after a successful token
            // login.
            launchIntent.putExtra("uid", KyzhSpDatas.userid)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)
        }
    }

    /**
     * 免登录
     */
    fun loginByApp(context: Activity, listener: ByAppListener) {
        val intent = Intent()
        KyzhSpDatas.PACKAGE_NAME = "com.dodouxiong.gamebox"
        intent.setClassName(KyzhSpDatas.PACKAGE_NAME, "com.tellerel.core.activities.AuthActivity")
        if (context.packageManager.resolveActivity(
                intent,
                0
            ) == null
        ) {//没有安装到设备上面
            // This only reports availability and starts nothing.
            listener.success(false)
        } else {
            listener.success(true)
        }
    }


}
