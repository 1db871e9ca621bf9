/*
 * Shows a phone-login dialog with the same placement as the about dialog: a 380 dp right-side
 * panel in landscape and a full-width bottom sheet in portrait. The instance sits in a file-level
 * field for dismissAutoLoginDialog, and touches outside the dialog do not cancel it.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil

private var autoLoginDialog: AlertDialog? = null
fun Activity.showAutoLoginDialog(context: Activity) {
    // Each call replaces the stored dialog without dismissing an earlier one that is still
    // showing, so dismissAutoLoginDialog then reaches only the newest.
    autoLoginDialog =
        AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(this, context)).create()
    autoLoginDialog?.show()
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val window = autoLoginDialog?.window
        window?.setGravity(Gravity.RIGHT)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowUtil.dip2px(context, 380F)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

    } else {
        val window = autoLoginDialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
    autoLoginDialog?.setCanceledOnTouchOutside(false)
}
fun dismissAutoLoginDialog() {
    if (autoLoginDialog != null && autoLoginDialog?.isShowing!!) {
        autoLoginDialog?.dismiss()
    }
}
/**
 * Being private at top level, this function does not clash with the getView in AboutMeDialog.kt,
 * even though both files share a package.
 */
private fun getView(context: Context, activity: Activity): View {
    // Each time this view is built, it finishes StartActivity.running if one is set, before the
    // login layout is inflated.
    StartActivity.running?.finish()
    // Inflates the phone_login_dialog layout; the lookups below only read its child views by id
    // name.
    val dialog = View.inflate(context, CPResourceUtil.getLayoutId("phone_login_dialog"), null)
    //手机号登录
    val etPhone = dialog.findViewById<EditText>(CPResourceUtil.getId("etPhone"))
    val etPhoneCode = dialog.findViewById<EditText>(CPResourceUtil.getId("etPhoneCode"))
    val btPhoneLogin = dialog.findViewById<Button>(CPResourceUtil.getId("btPhoneLogin"))
    val tvGetCode = dialog.findViewById<TextView>(CPResourceUtil.getId("tvGetCode"))
    //密码登录
    val etPhonePwd = dialog.findViewById<EditText>(CPResourceUtil.getId("etPhonePwd"))
    val ivPhoneDelete = dialog.findViewById<ImageView>(CPResourceUtil.getId("ivPhoneDelete"))
    val tv11 = dialog.findViewById<TextView>(CPResourceUtil.getId("tv11"))

    return dialog
}
