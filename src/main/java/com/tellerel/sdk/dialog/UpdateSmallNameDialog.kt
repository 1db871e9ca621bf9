/*
 * Shows a dialog for renaming a small account. The trimmed name and account id go to
 * UserRequest.updateSmallAccountName, and in its callback the listener receives the name and the
 * dialog closes. One dialog reference is kept at file level and shared by the save and cancel
 * buttons and dismissUpdateNameDialog. Each call to updateSmallNameDialog replaces that reference.
 * Building the view also finishes any open StartActivity.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.toast

/**
 * description: 修改小号名称
 **/

private var updateSmallNameDialog: AlertDialog? = null

/**
 * Does nothing if no dialog was ever created or if it is already hidden.
 */
fun dismissUpdateNameDialog() {
    updateSmallNameDialog?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}


/**
 * Besides building the view, this finishes the running quick login screen as a side effect. Both
 * contexts are used: the receiver for inflating and toasts, the Activity only by the caller for
 * its window.
 */
private fun Context.getView(context: Activity, title: String, accountId: String, listener: (accountName: String) -> Unit): View {
    val ti = StartActivity.running
    ti?.finish()
    val view = View.inflate(this, CPResourceUtil.getLayoutId("update_name_view"), null)
    val bc = view.findViewById<TextView>(CPResourceUtil.getId("btn_bc"))
    val qx = view.findViewById<TextView>(CPResourceUtil.getId("btn_qx"))
    val etUserName = view.findViewById<TextView>(CPResourceUtil.getId("et_userName"))
    val titleView = view.findViewById<TextView>(CPResourceUtil.getId("titleView"))
    titleView.text = title

    qx.setOnClickListener { updateSmallNameDialog?.dismiss() }


    bc.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {

            // The trimmed text is checked, sent and passed to the listener.
            val name = etUserName.text.toString().trim()
            // For example, an input of three spaces trims to an empty string, so only the prompt
            // toast appears and no request is sent.
            if (name.length > 0) {
                val params = jsonOf(
                    "accountId" to accountId,
                    "account" to name
                )
                // Success handling runs only in the request callback. The dialog stays open until
                // the request returns.
                UserRequest.updateSmallAccountName(params) {
                    toast("修改成功!")
                    listener.invoke(name)

                    updateSmallNameDialog?.dismiss()
                }

            } else {
                toast("请输入小号名称")

            }
        }
    })
    return view
}

fun Context.updateSmallNameDialog(context: Activity, title: String, accountId: String, listener: (accountName: String) -> Unit) {
    // The buttons read the field only when clicked, so assigning it after the view is built is
    // still in time.
    updateSmallNameDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(this.getView(context, title, accountId, listener))
            .create()
    updateSmallNameDialog?.show()
    val mConfiguration = this.resources.configuration //获取设置的配置信息
    val ori = mConfiguration.orientation //获取屏幕方向
    // The fullscreen flag goes on the host Activity's window, not the dialog's, and only in
    // landscape.
    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        context.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
