/*
 * Shows the phone login dialog and wires up its views. getView inflates the layout, finishes any
 * running StartActivity, and gives one register flag to both the get-code and login listeners, so
 * the code response can switch the next login request into register mode. showLoginDialog sizes
 * the window as a full-height right panel in landscape or a full-width bottom sheet in portrait.
 * The dialog is kept in a shared field so that dismissLoginDialog and the result callbacks can
 * close it.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil
import kotlin.jvm.internal.Ref

/**
 * Internal so the result callbacks in this package can dismiss it after a login response.
 */
internal var loginDialog: AlertDialog? = null

fun Activity.showLoginDialog(context:Activity) {
    loginDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(context)).create()
    if (loginDialog != null) {
        loginDialog!!.show()
    }
    if (resources.configuration.orientation
        == Configuration.ORIENTATION_LANDSCAPE
    ) {
        loginDialog?.window?.setGravity(Gravity.RIGHT)
        loginDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = loginDialog?.window?.attributes
        // 380 dp converted to pixels for the context's display density.
        layoutParams?.width = WindowUtil.dip2px(context, 380f)
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        loginDialog?.window?.attributes = layoutParams
    } else {
        loginDialog?.window?.setGravity(Gravity.BOTTOM)
        loginDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = loginDialog?.window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        loginDialog?.window?.attributes = layoutParams
    }
    loginDialog?.setCanceledOnTouchOutside(false)
}

fun dismissLoginDialog() {
    if (loginDialog != null && loginDialog!!.isShowing) {
        loginDialog!!.dismiss()
    }
}

private fun Context.getView(activity: Activity): View {
    StartActivity.running?.finish()
    val view = View.inflate(this, CPResourceUtil.getLayoutId("phone_login_dialog"), null)

    val etPhone = view.findViewById<EditText>(CPResourceUtil.getId("etPhone"))
    val etPhoneCode = view.findViewById<EditText>(CPResourceUtil.getId("etPhoneCode"))
    val btPhoneLogin = view.findViewById<Button>(CPResourceUtil.getId("btPhoneLogin"))
    val tvGetCode = view.findViewById<TextView>(CPResourceUtil.getId("tvGetCode"))
    val etPhonePwd = view.findViewById<EditText>(CPResourceUtil.getId("etPhonePwd"))
    val ivPhoneDelete = view.findViewById<ImageView>(CPResourceUtil.getId("ivPhoneDelete"))
    val tv11 = view.findViewById<TextView>(CPResourceUtil.getId("tv11"))
    // Shared between the get-code and login listeners
    val isRegister = Ref.BooleanRef()
    // Starts in login mode until the get-code response says the phone must register.
    isRegister.element = false
    tv11.setOnClickListener {
        // The password-login dialog opens before this one is dismissed.
        activity.showPwdLoginDialog(activity)
        dismissLoginDialog()
    }
    tvGetCode.setOnClickListener(GetCodeClickListener(etPhone, activity, isRegister, etPhonePwd, tvGetCode))
    btPhoneLogin.setOnClickListener(LoginClickListener(isRegister, etPhone, etPhoneCode, etPhonePwd, activity))
    // Clears only the phone field.
    ivPhoneDelete.setOnClickListener { etPhone.setText("") }
    return view
}
