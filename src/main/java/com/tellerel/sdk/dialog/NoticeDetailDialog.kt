/*
 * Shows one notification in full: showNoticeDetailDialog builds the view through getView, keeps
 * the dialog in the file-level noticeDetailDialog and sizes its window by screen orientation. The
 * view shows the item's title and time and renders its content as HTML. The back link reopens the
 * notice list and then closes this dialog through dismissNoticeDetailDialog.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.tellerel.sdk.beans.NotifyBeanItem
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil

/**
 * Only the latest dialog is kept; opening another one replaces this reference.
 */
private var noticeDetailDialog: AlertDialog? = null

fun dismissNoticeDetailDialog() {
    // Does nothing when no dialog has been shown yet or it is already hidden.
    if (noticeDetailDialog != null && noticeDetailDialog!!.isShowing) {
        noticeDetailDialog!!.dismiss()
    }
}

private fun Context.getView(context: Activity, data: NotifyBeanItem): View {
    //使用自定义布局
    val root = View.inflate(this, CPResourceUtil.getLayoutId("notice_detail_dialog"), null)

    val goBack = root.findViewById<TextView>(CPResourceUtil.getId("go_back"))
    val tvNoticeTitle = root.findViewById<TextView>(CPResourceUtil.getId("tvNoticeTitle"))
    val tvTime = root.findViewById<TextView>(CPResourceUtil.getId("tvTime"))
    val tvContent = root.findViewById<TextView>(CPResourceUtil.getId("tvContent"))

    tvNoticeTitle.text = data.notifyTitle
    tvTime.text = data.createTime
    // The content is parsed as HTML with the single-argument fromHtml, so markup in notifyContent
    // is rendered rather than shown as raw tags.
    tvContent.text = Html.fromHtml(data.notifyContent)
    goBack.setOnClickListener {
        // The list dialog is opened before this one is dismissed.
        context.showNoticeDialog(context)
        dismissNoticeDetailDialog()
    }

    return root
}

@Suppress("DEPRECATION")
fun Activity.showNoticeDetailDialog(context: Activity, data: NotifyBeanItem) {
    // A fresh view is inflated on each call, filled from the given item.
    noticeDetailDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog")).setView(getView(context, data)).create()
    noticeDetailDialog?.show()
    // Placement matches the password login dialog: landscape gives a 380dp-wide, full-height panel
    // on the right, portrait a full-width bottom sheet sized to its content.
    if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        noticeDetailDialog?.window?.setGravity(Gravity.RIGHT)
        noticeDetailDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = noticeDetailDialog?.window?.attributes
        params?.width = WindowUtil.dip2px(context, 380f)
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        noticeDetailDialog?.window?.attributes = params

    } else {
        noticeDetailDialog?.window?.setGravity(Gravity.BOTTOM)
        noticeDetailDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = noticeDetailDialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Unlike the password login dialog, this one leaves the touch-outside behaviour at the
        // dialog default.
        noticeDetailDialog?.window?.attributes = params
    }

}
