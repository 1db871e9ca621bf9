/*
 * Builds and shows the add-small-account dialog: a non-blank name is trimmed and sent with the
 * game's app id, and the request's callback toasts, calls the listener and closes the dialog. The
 * dialog is held in one file-level reference, which dismissAddSmallDialog and the save handler act
 * on. Building the view first finishes any running StartActivity.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.toast

/**
 * Each call overwrites this, so only the latest dialog can be closed from outside.
 */
private var addSmallDialog: AlertDialog? = null
fun Context.addSmallAccountDialog(context: Activity, title: String, listener: () -> Unit) {
    addSmallDialog =
        AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(this, context, title, listener)).create()
    addSmallDialog?.show()
    //如果横屏
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Only in landscape, and only after the dialog is shown, the fullscreen flag goes on the
        // host activity's window.
        context.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

}

fun dismissAddSmallDialog() {
    // Does nothing when no dialog was built yet or it is already hidden.
    if (addSmallDialog != null && addSmallDialog?.isShowing!!) {
        addSmallDialog?.dismiss()
    }
}

private fun getView(context: Context, activity: Activity, title: String, listener: () -> Unit): View {
    StartActivity.running?.finish()
    val dialog = View.inflate(context, CPResourceUtil.getLayoutId("update_name_view"), null)

    //保存
    val saveBtn = dialog.findViewById<TextView>(CPResourceUtil.getId("btn_bc"))
    //取消
    val cancelBtn = dialog.findViewById<TextView>(CPResourceUtil.getId("btn_qx"))
    val etUserName = dialog.findViewById<TextView>(CPResourceUtil.getId("et_userName"))
    val titleView = dialog.findViewById<TextView>(CPResourceUtil.getId("titleView"))
    titleView.text = title

    cancelBtn.setOnClickListener { dismissAddSmallDialog() }
    //保存
    saveBtn.setOnClickListener {
        // A name of only spaces counts as empty and gets the prompt toast instead of a request.
        if (etUserName.text.toString().trim().isNotEmpty()) {
            val account = etUserName.text.toString()
            val params = jsonOf("account" to account.trim(), "gameAppId" to KyzhSpDatas.APP_ID)
            // The dialog stays open until this block runs from the request's callback.
            UserRequest.addSmallAccount(params) {
                toast("添加成功!")
                listener()
                addSmallDialog?.dismiss()
            }
        } else {
            toast("请输入小号名称")
        }
    }
    return dialog
}
