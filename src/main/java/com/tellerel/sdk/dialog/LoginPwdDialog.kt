/*
 * Builds and shows the password login dialog: showPwdLoginDialog inflates the layout through
 * getView, stores the dialog in the file-level loginPwdDialog, then sizes its window by screen
 * orientation. getView wires up the password visibility toggle, the clear-phone button, a link
 * back to showLoginDialog and the login button. On a login response, the login button saves the
 * account data to KyzhSpDatas and then switches to the account list dialog. Both
 * dismissLoginPwdDialog and the login path close whatever dialog loginPwdDialog currently holds,
 * so showPwdLoginDialog must have set it first.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.md5
import com.tellerel.sdk.utils.toast
import com.tellerel.sdk.utils.WindowUtil

/**
 * Holds the most recently created dialog; each showPwdLoginDialog call overwrites it, so the
 * dismiss helpers only reach the latest one.
 */
private var loginPwdDialog: AlertDialog? = null

fun dismissLoginPwdDialog() {
    // Does nothing when no dialog has been created yet or it is already hidden.
    if (loginPwdDialog != null && loginPwdDialog!!.isShowing) {
        loginPwdDialog!!.dismiss()
    }
}

private
/**
 * The receiver is used to inflate the layout and load drawables, while the context parameter is
 * the activity on which the follow-up dialogs are opened.
 */
fun Context.getView(context: Activity): View {
    // Finishes any running StartActivity before the view is built; the null-safe call makes this a
    // no-op when none is running.
    StartActivity.running?.finish()

    //使用自定义布局
    val root = View.inflate(this@getView, CPResourceUtil.getLayoutId("pwd_login_dialog"), null)
    val etPhone = root.findViewById<EditText>(CPResourceUtil.getId("etPhone"))
    val btPhoneLogin = root.findViewById<Button>(CPResourceUtil.getId("btPhoneLogin"))
    val ivShowpass = root.findViewById<ImageView>(CPResourceUtil.getId("ivShowpass"))
    val etPhonePwd = root.findViewById<EditText>(CPResourceUtil.getId("etPhonePwd"))
    val ivPhoneDelete = root.findViewById<ImageView>(CPResourceUtil.getId("ivPhoneDelete"))
    val tv11 = root.findViewById<TextView>(CPResourceUtil.getId("tv11"))

    ivShowpass.setOnClickListener {
        // The check compares against the HideReturns singleton, so any other state, including the
        // layout's initial one, counts as hidden, and the first tap reveals the password.
        if (etPhonePwd.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            etPhonePwd.transformationMethod = HideReturnsTransformationMethod.getInstance()  //设置密码可见
            ivShowpass.setImageDrawable(ContextCompat.getDrawable(this@getView, CPResourceUtil.getDrawableId("ic_login_showpassword")))
        } else {
            etPhonePwd.transformationMethod = PasswordTransformationMethod.getInstance()  //设置密码不可见
            ivShowpass.setImageDrawable(ContextCompat.getDrawable(this@getView, CPResourceUtil.getDrawableId("ic_login_hidepassword")))
        }
    }

    btPhoneLogin.setOnClickListener {
        val username = etPhone.text.toString().trim()
        val userpwd = etPhonePwd.text.toString().trim()
        // Both fields are trimmed first, so input made only of spaces counts as empty and shows
        // the toast instead of sending a request.
        if (username != "" && userpwd != "") {
            // The sign is the MD5 of account, then password, then a fixed suffix, joined with no
            // separator; account "a" and password "b" give "ab" followed by the suffix.
            val md5 = md5("${username}${userpwd}YOUR_SIGN_KEY")
            val array = jsonOf(
                    "account" to username,
                    "password" to userpwd,
                    "sign" to md5
            )
            // The callback receives a response whose data carries uid and token; it stores the
            // typed credentials and the uid, and writes the same token to both TOKEN and
            // PRE_TOKEN.
            UserRequest.userByPwdLogin(array) {
                KyzhSpDatas.username = username
                KyzhSpDatas.userpwd = userpwd
                KyzhSpDatas.userid = it.data.uid
                KyzhSpDatas.TOKEN = it.data.token
                KyzhSpDatas.PRE_TOKEN = it.data.token

                // The account list dialog is opened before this one is dismissed.
                context.showAccountListDialog(context)
                loginPwdDialog?.dismiss()
            }
        } else {
            toast("账号或密码为空")
        }
    }

    tv11.setOnClickListener {
        // Switches back to the other login dialog, then closes this one.
        context.showLoginDialog(context)
        dismissLoginPwdDialog()
    }

    ivPhoneDelete.setOnClickListener {
        etPhone.setText("")
    }

    return root
}

@Suppress("DEPRECATION")
fun Activity.showPwdLoginDialog(context: Activity) {
    // A fresh view is built on each call, so text typed into the fields does not carry over
    // between openings.
    loginPwdDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog")).setView(getView(context)).create()
    loginPwdDialog?.show()
    // Window attributes are changed after show(); landscape gives a right-side panel 380dp wide
    // and full height, portrait gives a full-width bottom sheet sized to its content.
    if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        loginPwdDialog?.window?.setGravity(Gravity.RIGHT)
        // Clearing the decor view padding lets the layout reach the window edges.
        loginPwdDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = loginPwdDialog?.window?.attributes
        params?.width = WindowUtil.dip2px(context, 380f)
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        loginPwdDialog?.window?.attributes = params
    } else {
        loginPwdDialog?.window?.setGravity(Gravity.BOTTOM)
        loginPwdDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = loginPwdDialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        loginPwdDialog?.window?.attributes = params
    }
    // Touches outside the window do not close the dialog.
    loginPwdDialog?.setCanceledOnTouchOutside(false)
}
