/*
 * Shows a contact dialog built from KyzhSpDatas.QQ and kept in one file-level field, so
 * dismissAboutMeDialog closes whichever instance was shown last. getView inflates the content and
 * wires its buttons: the action button opens a chat or copies the number, and the back button
 * swaps this dialog for the home dialog.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil
import com.tellerel.sdk.utils.toast

private var aboutMeDialog: AlertDialog? = null
fun Activity.showAboutMeDialog(context: Activity) {
    aboutMeDialog =
        AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(this, context)).create()
    aboutMeDialog?.show()
    // Landscape docks the dialog as a full-height side panel 380 dp wide (converted by
    // WindowUtil.dip2px), and portrait makes it a full-width bottom sheet. The attributes are
    // written back after show() because edits to the fetched LayoutParams take effect only when
    // they are reassigned to the window.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val window = aboutMeDialog?.window
        window?.setGravity(Gravity.RIGHT)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowUtil.dip2px(context, 380F)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    } else {
        val window = aboutMeDialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
}
fun dismissAboutMeDialog() {
    // The null check short-circuits, so the !! on isShowing is reached only when the dialog
    // exists.
    if (aboutMeDialog != null && aboutMeDialog?.isShowing!!) {
        aboutMeDialog?.dismiss()
    }
}
private fun getView(context: Context, activity: Activity): View {
    val dialog = View.inflate(context, CPResourceUtil.getLayoutId("about_me_dialog"), null)
    //关闭
    val back = dialog.findViewById<TextView>(CPResourceUtil.getId("go_back"))
    val tvQQ = dialog.findViewById<TextView>(CPResourceUtil.getId("tvQQ"))

    val btn = dialog.findViewById<TextView>(CPResourceUtil.getId("btn"))
    // QQGOTO picks the path. When it is true, the code builds an mqqwpa chat URI for the stored
    // number. When it is false, it copies the number to the clipboard, shows a centered toast and
    // gets the launch intent for com.tencent.mobileqq. If that package is absent, the !! throws
    // and the catch reports that the app is not installed.
    btn.setOnClickListener {
        try {
            var intent = Intent()
            when {
                KyzhSpDatas.QQGOTO -> {
                    intent.data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${KyzhSpDatas.QQ}")
                }
                else -> {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(ClipData.newPlainText("qqNum", KyzhSpDatas.QQ))
                    val toast =
                        Toast.makeText(
                            activity,
                            "QQ号码已复制：" + KyzhSpDatas.QQ,
                            Toast.LENGTH_LONG
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    intent =
                        context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")!!
                }
            }

            // Assigning flags replaces any flags already on the launch intent and leaves only
            // NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            toast("您还没有安装QQ，请先安装软件")
        }
    }
    tvQQ.text = KyzhSpDatas.QQ
    back.setOnClickListener {
        activity.showHomeDialog(activity)
        dismissAboutMeDialog()
    }
    return dialog
}
