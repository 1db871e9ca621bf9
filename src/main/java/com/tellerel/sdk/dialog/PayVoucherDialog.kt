/*
 * Shows a dialog of vouchers for a payment amount and hands the chosen one to the caller's
 * listener. The vouchers come from UserRequest.getPayVoucher(payAmount). A null or empty result
 * shows the noData label; otherwise a VoucherPayListAdapter lists them, and a row click passes
 * that voucher on and closes the dialog. The "don't use a voucher" option sends a VoucherBeanItem
 * whose fields are all empty or zero. The back button closes the dialog without calling the
 * listener. The window is placed as the notice dialog's is: a right-side panel in landscape and a
 * bottom sheet in portrait.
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
import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil

/**
 * Holds only the latest voucher dialog; a new showPayVoucherDialog call replaces it.
 */
private var payVoucherDialog: AlertDialog? = null

/**
 * Reaches only the latest dialog, and does nothing when it is absent or hidden.
 */
fun dismissPayVoucherDialog() {
    if (payVoucherDialog != null) {
        if (payVoucherDialog!!.isShowing) {
            payVoucherDialog!!.dismiss()
        }
    }
}


/**
 * 显示代金券对话框
 */
private fun Context.getView(context: Activity, payAmount: String, listener: (VoucherBeanItem) -> Unit): View {
    // Inflated with a null root; the size is set later on the dialog window.
    val view = View.inflate(this, CPResourceUtil.getLayoutId("voucher_pay_dialog"), null)
    val go_back: TextView = view.findViewById(CPResourceUtil.getId("go_back"))!!
    val pvRv: RecyclerView = view.findViewById(CPResourceUtil.getId("pvRv"))
    val noData: TextView = view.findViewById(CPResourceUtil.getId("noData"))
    val nullVoucher: TextView = view.findViewById(CPResourceUtil.getId("nullVoucher"))
    // The listener runs before the dismiss, so the caller gets the choice while the dialog is
    // still open.
    nullVoucher.setOnClickListener {
        // 不使用代金券时回传空代金券
        listener(
            VoucherBeanItem(
                "", "", 0, "", "", "", "", "", 0, "", "", 0, 0, 0.0, 0, "", 0, "",
                0, 0, "", "", "", "", 0, 0
            )
        )
        dismissPayVoucherDialog()
    }

    // The list and its click handling are set up only inside this callback.
    UserRequest.getPayVoucher(payAmount) {
        // A null list and an empty list both land here, so no adapter or item listener is
        // attached.
        if (data.isNullOrEmpty()) {
            noData.visibility = View.VISIBLE
        } else {
            noData.visibility = View.GONE
            pvRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = VoucherPayListAdapter(context, data)
            pvRv.adapter = adapter
            adapter.setOnItemClickListener(object : VoucherPayListAdapter.OnItemClickListener {
                override fun onClick(view: View, position: Int) {
                    // The position indexes the same data list that was handed to the adapter.
                    listener(data[position])
                    dismissPayVoucherDialog()
                }
            })
        }
    }

    // Closes the dialog without calling the listener, so the caller receives no voucher.
    go_back.setOnClickListener {
        dismissPayVoucherDialog()
    }
    return view
}

/**
 * The listener receives either the tapped voucher or the all-empty item; the back button gives it
 * nothing.
 */
fun Activity.showPayVoucherDialog(context: Activity, payAmount: String, listener: (VoucherBeanItem) -> Unit) {

    payVoucherDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
        .setView(getView(context, payAmount, listener))
        .create()



    payVoucherDialog?.show()

    if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        //横屏
        payVoucherDialog?.window?.setGravity(Gravity.RIGHT)
        payVoucherDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = payVoucherDialog?.window?.attributes
        layoutParams?.width = WindowUtil.dip2px(context, 380f)
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning attributes back applies the edited width, height and gravity to the window.
        payVoucherDialog?.window?.attributes = layoutParams
    } else {
        //竖屏
        payVoucherDialog?.window?.setGravity(Gravity.BOTTOM)
        payVoucherDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = payVoucherDialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        payVoucherDialog?.window?.attributes = layoutParams
    }
}
