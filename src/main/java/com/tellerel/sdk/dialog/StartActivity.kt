/*
 * Shows a quick login screen offering app login through LoginUtils or a switch to the login dialog
 * of DdxLib.context. The live instance registers itself in running from onCreate to onDestroy, so
 * other screens, such as the small-account name dialog, can finish it. Activity results are handed
 * to LoginUtils.getLoginByAppUid, and this screen finishes on both its success and error
 * callbacks.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.listener.AccountListener
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.LoginUtils

/**
 * description: 快捷登录 Activity
 **/
class StartActivity : Activity() {

    var option_opt = ArrayList<String>()
    private val params = HashMap<String, Any>()
    private lateinit var appLogin: TextView
    private lateinit var otherLogin: TextView
    /**
     * Returns the same map instance as params, so changes through either name are seen by both.
     */
    val params_2: HashMap<String, Any>
        get() = params

    companion object {
        /** The quick login screen that is open now; a login dialog that takes over closes it. */
        var running: StartActivity? = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // DdxLib.context is dereferenced with !! here, unlike the null checks inside the
        // callbacks.
        LoginUtils.getLoginByAppUid(DdxLib.context!!, requestCode, resultCode, data, object : AccountListener {
            override fun error(error: String) {

                // On error the login dialog is opened before this screen finishes, so the user
                // still has a way to log in.
                if (DdxLib.context != null) {
                    DdxLib.context!!.showLoginDialog(DdxLib.context!!)
                }
                this@StartActivity.finish()
            }

            override fun success(token: String, uid: String) {
                this@StartActivity.finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is built, so a dialog opened from here can already find and
        // close this screen.
        running = this
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(CPResourceUtil.getLayoutId("quick_login_dialog"))
        appLogin = findViewById(CPResourceUtil.getId("app_login"))
        otherLogin = findViewById(CPResourceUtil.getId("other_login"))
        appLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginUtils.loginByApp(this@StartActivity)
            }
        })
        otherLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (DdxLib.context != null) {
                    DdxLib.context!!.showLoginDialog(DdxLib.context!!)
                }
                finish()
            }
        })
    }

    override fun onDestroy() {
        // The identity check keeps an older instance whose destroy arrives late from clearing a
        // newer instance that has since registered.
        if (running === this) running = null
        super.onDestroy()
    }
}
