/*
 * Shows a notice list dialog and positions its window by screen orientation. getView inflates the
 * layout and fills its RecyclerView with a NoticeAdapter only inside the callback passed to
 * UserRequest.getNoticeList. The back button opens the home dialog and then dismisses this one.
 * showNoticeDialog stores the dialog in the file-level field, shows it, and then sizes the window:
 * a 380dp full-height panel on the right in landscape, or a full-width bottom sheet in portrait.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil

/**
 * Holds only the latest notice dialog; each showNoticeDialog call overwrites it, so an earlier one
 * can no longer be dismissed from here.
 */
private var noticeDialog: AlertDialog? = null

/**
 * Does nothing when no dialog has been created yet or when the latest one is not showing.
 */
fun dismissNoticeDialog() {
    if (noticeDialog != null) {
        if (noticeDialog!!.isShowing) {
            noticeDialog!!.dismiss()
        }
    }
}

/**
 * 公告对话框视图
 */
private fun Context.getView(context: Activity): View {
    // Inflated with a null root, so the dialog's size comes from the window attributes set in
    // showNoticeDialog.
    val view = View.inflate(this, CPResourceUtil.getLayoutId("notice_dialog"), null)
    val go_back: TextView = view.findViewById(CPResourceUtil.getId("go_back"))!!

    val rv: RecyclerView = view.findViewById(CPResourceUtil.getId("noticeRv"))
    // The layout manager and adapter are attached only in this callback, so the list stays empty
    // until it delivers data.
    UserRequest.getNoticeList {
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        var adapter = NoticeAdapter(context, data)
        rv.adapter = adapter
    }

    go_back.setOnClickListener {

        // The home dialog is shown before this one is dismissed.
        context.showHomeDialog(context)
        dismissNoticeDialog()
    }
    return view
}

/**
 * The receiver builds the dialog and supplies the orientation, while context supplies the content
 * view and the dip conversion.
 */
fun Activity.showNoticeDialog(context: Activity) {

    noticeDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
        .setView(getView(context))
        .create()



    // The window is sized after show(), once the dialog has set up its content.
    noticeDialog?.show()

    if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        //横屏
        noticeDialog?.window?.setGravity(Gravity.RIGHT)
        noticeDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = noticeDialog?.window?.attributes
        layoutParams?.width = WindowUtil.dip2px(context, 380f)
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning attributes back pushes the edited params to the window; editing the object
        // alone does not.
        noticeDialog?.window?.attributes = layoutParams
    } else {
        //竖屏
        noticeDialog?.window?.setGravity(Gravity.BOTTOM)
        noticeDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = noticeDialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        noticeDialog?.window?.attributes = layoutParams
    }
}
