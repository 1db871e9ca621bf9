package com.tellerel.sdk.init

import android.app.Activity
import android.content.Intent
import com.tellerel.sdk.dialog.StartActivity
import com.tellerel.sdk.dialog.showLoginDialog
import com.tellerel.sdk.listener.ByAppListener

/**
 * With the game box installed the quick login screen opens; without it, the phone login dialog.
 */
class LoginByAppCallback(private val context: Activity) : ByAppListener {
    override fun success(installed: Boolean) {
        if (installed) {
            context.startActivity(Intent(context, StartActivity::class.java))
        } else {
            context.showLoginDialog(context)
        }
    }
}
