/*
 * Shows the voucher list in an AlertDialog docked to the right edge in landscape or to the bottom
 * in portrait. The dialog's content view is returned right away, and its RecyclerView gets a
 * layout manager and VoucherAdapter only when the UserRequest.getVoucherList callback runs, so the
 * list stays empty until then. The last dialog created is kept in a file-level variable so that
 * dismissExerciseDialog can close it.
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
import android.view.ViewGroup

import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil

/**
 * Each call to showExerciseDialog replaces this reference, so dismissExerciseDialog acts only on
 * the latest dialog.
 */
private var exerciseDialog: AlertDialog? = null

fun dismissExerciseDialog() {
    // Does nothing if no dialog was created or it is already hidden.
    if (exerciseDialog != null && exerciseDialog!!.isShowing) exerciseDialog?.dismiss()
}

/**
 * Inflates with the receiver, but passes the Activity argument to the layout manager and adapter.
 */
private fun Context.getView(context: Activity): View {
    val view =
        View.inflate(this, CPResourceUtil.getLayoutId("exerciselist_dialog"), null)
    val my_list =
        view.findViewById<RecyclerView>(CPResourceUtil.getId("exercise_list"))
    UserRequest.getVoucherList {
        //适配
        my_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = VoucherAdapter(context, data.list)
        my_list.adapter = adapter
    }
    return view
}

fun Activity.showExerciseDialog(context: Activity) {
    exerciseDialog = AlertDialog.Builder(
        this, CPResourceUtil.getStyleId
            ("kyzhExceptionDialog")
    ).setView(getView(context)).create().apply {
        show()
    }

    // Orientation is read once, when the dialog is shown; rotating later does not re-run this
    // sizing.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        //横竖屏适配
        val window = exerciseDialog?.window
        window?.setGravity(Gravity.RIGHT)
        // Clears the decor padding so the dialog reaches the screen edge it is docked to.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        // The 380 dp side panel is converted to pixels for the current screen.
        attributes?.width = WindowUtil.dip2px(context, 380f)
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    } else {
        val window = exerciseDialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
    }
}
