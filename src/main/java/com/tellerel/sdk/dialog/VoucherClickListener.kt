package com.tellerel.sdk.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Opens the pay dialog's voucher choice; VoucherSelectedCallback rechecks the order with the
 * chosen voucher and updates these views.
 */
class VoucherClickListener(
    val context: Activity,
    val payNum: String,
    val vouMoney: TextView,
    val voucherId: Ref.IntRef,
    val voucher: TextView,
    val cpOrder: String,
    val payType: Ref.IntRef,
    val sign: String,
    val realityAmount: TextView,
    val ptbMoney: TextView,
    val userBanlaceNum: TextView,
    val isPtbPay: Ref.BooleanRef,
    val choosePay: LinearLayout,
    val noChoose: RelativeLayout,
    val useVoucherNum: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(view: View) {
        context.showPayVoucherDialog(context, payNum, VoucherSelectedCallback(this))
    }
}
