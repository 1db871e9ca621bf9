/*
 * Applies a voucher chosen in the picker to the pay dialog and asks the server to regenerate the
 * order with it. It writes straight into the views and Ref holders kept by VoucherClickListener,
 * which are the same holders that GamePayDialog's pay-method and submit handlers read, so the
 * chosen voucherId travels with later requests. A recordId of 0 clears the selection instead.
 */
package com.tellerel.sdk.dialog

import android.view.View

import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.jsonOf

import okhttp3.RequestBody

/**
 * Implements the function type (VoucherBeanItem) -> Unit, so an instance can be passed wherever a
 * selection lambda of that type is expected.
 */
class VoucherSelectedCallback(private val listener: VoucherClickListener) :
    (VoucherBeanItem) -> Unit {
    override fun invoke(it: VoucherBeanItem) {
        // A non-zero recordId shows the voucher's deduction and name and stores recordId, so this
        // request and later ones include voucherId.
        if (it.recordId != 0) {
            listener.vouMoney.text = "-￥" + it.voucherDeduction
            listener.voucherId.element = it.recordId
            listener.voucher.text = it.voucherName
            val body: RequestBody = jsonOf(
                "gameOrderNumber" to listener.cpOrder,
                "payAmount" to listener.payNum,
                "payType" to listener.payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_KEY,
                "voucherId" to listener.voucherId.element,
                "sign" to listener.sign
            )
            // The reply's realityAmount decides the picker: a deduction that brings it to 0 sets
            // isPtbPay and shows noChoose, matching the rule in GamePayDialog.
            UserRequest.generOrder(listener.context, body) {
                listener.realityAmount.text = this.data.realityAmount.toString()
                listener.ptbMoney.text = "-￥" + this.data.banlanceDeduction.toString()
                listener.userBanlaceNum.text = this.data.userBanlace.toString()
                if (this.data.realityAmount > 0) {
                    listener.isPtbPay.element = false
                    listener.choosePay.visibility = View.VISIBLE
                    listener.noChoose.visibility = View.GONE
                } else {
                    listener.isPtbPay.element = true
                    listener.choosePay.visibility = View.GONE
                    listener.noChoose.visibility = View.VISIBLE
                }
            }
        } else {
            // recordId 0 undoes a selection: the deduction goes back to zero, voucherId resets to
            // 0 so GamePayDialog stops sending it, and the label is rebuilt from the count kept in
            // getPayVoucher's callback.
            listener.vouMoney.text = "-￥0.00"
            listener.voucherId.element = 0
            listener.voucher.text = "${listener.useVoucherNum.element}张可用"
            val body: RequestBody = jsonOf(
                "gameOrderNumber" to listener.cpOrder,
                "payAmount" to listener.payNum,
                "payType" to listener.payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_KEY,
                "sign" to listener.sign
            )
            // The order is regenerated without voucherId, and the reply redraws the totals and
            // picker by the same rule as above.
            UserRequest.generOrder(listener.context, body) {
                listener.realityAmount.text = this.data.realityAmount.toString()
                listener.ptbMoney.text = "-￥" + this.data.banlanceDeduction.toString()
                listener.userBanlaceNum.text = this.data.userBanlace.toString()
                if (this.data.realityAmount > 0) {
                    listener.isPtbPay.element = false
                    listener.choosePay.visibility = View.VISIBLE
                    listener.noChoose.visibility = View.GONE
                } else {
                    listener.isPtbPay.element = true
                    listener.choosePay.visibility = View.GONE
                    listener.noChoose.visibility = View.VISIBLE
                }
            }
        }
    }
}
