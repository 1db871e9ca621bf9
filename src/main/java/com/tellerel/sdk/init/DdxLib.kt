/*
 * Serves as the static entry point a game calls into. init stores the app id and keys in
 * KyzhSpDatas and starts the base URL lookup, and bind puts a draggable floating button on an
 * activity. The login, user info, role and pay calls read the TOKEN held in KyzhSpDatas. The
 * companion object keeps the activity, the floating button configuration and the listeners last
 * passed in, so each later call overwrites them. startPay sends APP_ID and PAY_KEY, which only
 * init sets here, and pushRoleInfo and startPay go ahead only with a non-empty TOKEN, otherwise
 * reporting an error to their listener.
 */
package com.tellerel.sdk.init

import android.app.Activity
import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.AutoLoginActivity
import com.tellerel.sdk.dialog.loadingStart
import com.tellerel.sdk.dialog.showGamePayDialog
import com.tellerel.sdk.dialog.showHomeDialog
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.listener.AccountListener
import com.tellerel.sdk.listener.LoginListener
import com.tellerel.sdk.listener.PayListener
import com.tellerel.sdk.listener.PushRoleListener
import com.tellerel.sdk.listener.UserInfoListener
import com.tellerel.sdk.listener.initListener
import com.tellerel.sdk.listener.isVerified
import com.tellerel.sdk.myfloatview.CFloatingManager
import com.tellerel.sdk.myfloatview.CFloatingView
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.LoginUtils
import com.tellerel.sdk.utils.anko.startActivity
import com.tellerel.sdk.utils.atools.AView

class DdxLib {
    companion object {
        /**
         * Set by init to the activity it was given, and null until then.
         */
        var context: Activity? = null
        /**
         * The three lateinit listeners are set by startLoginDialog, startPay and initCFloatView in
         * that order; reading one before its setter has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var accountListener: AccountListener
        lateinit var payListener: PayListener
        lateinit var loginListener: LoginListener
        /**
         * Holds the floating button configuration from the first bind, so later binds skip
         * rebuilding it.
         */
        var floatingImp: CFloatingManager.FloatingImp?= null

        @JvmStatic
        fun bind(activity: Activity) {
            if (floatingImp == null) {
                // On the first call the builder gets the en_floating_view layout, drag support and
                // edge hiding. Of the callbacks set here, only onClick does anything.
                floatingImp = CFloatingManager.build()
                    .setLayout(CPResourceUtil.getLayoutId("en_floating_view"))
                    .setInitViews(object : CFloatingView.IFloatingViews {
                        override fun onInitViews(cFloatingView: CFloatingView) {
                        }
                    })
                    .setListener(object : CFloatingView.MagnetViewListener {
                        override fun onRemove(magnetView: CFloatingView?) {
                        }

                        // The home dialog opens over the activity that the tapped button is attached to.
                        override fun onClick(cFloatingView: CFloatingView?) {
                            cFloatingView?.activity?.run {
                                showHomeDialog(this)
                            }
                        }

                        override fun onEndHide(magnetView: CFloatingView?) {
                        }

                        override fun onCFView(cFloatingView: CFloatingView?) {
                        }

                        override fun onEndAppear(cFloatingView: CFloatingView?) {
                        }
                    })
                    .setIsMovable(true)
                    .setIsHideEdge(true)
                    .create().attach(activity)
            } else {
                // Later calls reuse the stored configuration and attach it to the new activity, so
                // the layout and listener from the first call carry over.
                floatingImp!!.create().attach(activity)
            }
        }

        @JvmStatic
        fun init(
            context: Activity,
            appid: String,
            loginKey: String,
            payKey: String,
            showInitDialog: Boolean,
            listener: initListener
        ) {
            // The keys are written to KyzhSpDatas before the status bar height and the URL lookup,
            // whether or not the loading dialog is shown.
            this.context = context
            KyzhSpDatas.run {
                APP_ID = appid
                LOGIN_KEY = loginKey
                PAY_KEY = payKey
            }
            if (this.context != null) {
                if (showInitDialog) loadingStart(context, "正在初始化,请稍后......")
                KyzhSpDatas.STATUS_BAR = AView.getStatusBarHeight(context)
                // The result of init arrives asynchronously through InitUrlCallback, which
                // receives listener; the loading dialog started above is not closed in this
                // method.
                KyzhBaseUrl.getUrl(InitUrlCallback(listener))
            } else {
                listener.error()
            }
        }

        @JvmStatic
        fun initCFloatView(listener: LoginListener) {
            loginListener = listener
        }

        fun getUserInfo(listener: UserInfoListener) {
            // An empty TOKEN counts as not logged in and is reported to listener.error. A non-empty
            // TOKEN is passed to listener.success as is, with no request.
            if (KyzhSpDatas.TOKEN.isEmpty()) {
                // The request fires with an empty callback, so its result does not change what the
                // listener is told.
                UserRequest.getUserInfo { }
                listener.error("您暂未登录,请先登录")
            } else {
                listener.success(KyzhSpDatas.TOKEN)
            }
        }

        fun isVerified(listener: isVerified) {
            // A response with identityVerify equal to 1 stores verified as false and calls error;
            // any other value, for example 0, stores true and calls success.
            UserRequest.getUserInfo { userInfo ->
                if (userInfo.identityVerify == 1) {
                    KyzhSpDatas.verified = false
                    listener.error()
                } else {
                    KyzhSpDatas.verified = true
                    listener.success()
                }
            }
        }

        @JvmStatic
        fun pushRoleInfo(
            roleName: String, thirdRoleId: String, level: String, power: String,
            serverId: String, serverName: String, accountId: String, appId: String,
            listener: PushRoleListener
        ) {
            // The role is only pushed once getUserInfo reports success; its error is passed on.
            // The "uid" field takes accountId, not the uid from the callback.
            getUserInfo(object : UserInfoListener {
                override fun success(uid: String) {
                    // listener.success runs from the request's callback, so it waits for the push
                    // to return; roleLevel carries the level argument.
                    UserRequest.pushRoleInfo(jsonOf(
                        "gameAppId" to appId,
                        "uid" to accountId,
                        "roleName" to roleName,
                        "thirdRoleId" to thirdRoleId,
                        "roleLevel" to level,
                        "serverId" to serverId,
                        "serverName" to serverName
                    )
                    ) { listener.success() }
                }

                override fun error(err: String) {
                    listener.error(err)
                }
            })
        }

        @JvmStatic
        fun startLoginDialog(
            context: Activity, listener: AccountListener
        ) {
            // Stored first, before either login branch starts.
            accountListener = listener
            // A saved token allows logging in automatically
            if (KyzhSpDatas.PRE_TOKEN.isNotEmpty()) {
                context.startActivity<AutoLoginActivity>()
            } else {
                // Without a PRE_TOKEN the app-based login runs, and LoginByAppCallback gets the
                // same activity.
                LoginUtils.loginByApp(context, LoginByAppCallback(context))
            }
        }

        //游戏内支付
        @JvmStatic
        fun startPay(context: Activity, payNum: String, cpOrder: String,listener: PayListener) {
            // Stored even when no TOKEN is present, so the latest listener replaces an earlier one
            // in every case.
            payListener = listener
            with(KyzhSpDatas) {
                if (TOKEN.isEmpty()) {
                    listener.error("您暂未登录,请先登录")
                } else {
                    // The order body combines the caller's amount and order number with UID,
                    // APP_ID and PAY_KEY from KyzhSpDatas; payType and tradeType are fixed at "3".
                    UserRequest.generOrder(context, jsonOf("gameOrderNumber" to cpOrder,
                        "payAmount" to payNum, "payType" to "3",
                        "tradeType" to "3", "uid" to UID, "gameAppId" to APP_ID,
                        "gamePayKey" to PAY_KEY)) {
                        // Once the order request answers, the pay dialog opens on the same
                        // activity with the amount, the game's order number and data.
                        context.showGamePayDialog(context, payNum, cpOrder, data)
                    }
                }
            }
        }

    }
}
