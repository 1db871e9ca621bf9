package com.tellerel.sdk.dialog

import android.view.View

import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.jsonOf

import okhttp3.RequestBody

class VoucherSelectedCallback(private val outer: VoucherClickListener) :
    (VoucherBeanItem) -> Unit {
    override fun invoke(it: VoucherBeanItem) {
        if (it.recordId != 0) {
            outer.vouMoney.text = "-￥" + it.voucherDeduction
            outer.voucherId.element = it.recordId
            outer.voucher.text = it.voucherName
            val body: RequestBody = jsonOf(
                "gameOrderNumber" to outer.cpOrder,
                "payAmount" to outer.payNum,
                "payType" to outer.payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_PEY,
                "voucherId" to outer.voucherId.element,
                "sign" to outer.sign
            )
            UserRequest.generOrder(outer.context, body) {
                outer.realityAmount.text = this.data.realityAmount.toString()
                outer.ptbMoney.text = "-￥" + this.data.banlanceDeduction.toString()
                outer.userBanlaceNum.text = this.data.userBanlace.toString()
                if (this.data.realityAmount > 0) {
                    outer.isPtbPay.element = false
                    outer.choosePay.visibility = View.VISIBLE
                    outer.noChoose.visibility = View.GONE
                } else {
                    outer.isPtbPay.element = true
                    outer.choosePay.visibility = View.GONE
                    outer.noChoose.visibility = View.VISIBLE
                }
            }
        } else {
            outer.vouMoney.text = "-￥0.00"
            outer.voucherId.element = 0
            outer.voucher.text = "${outer.useVoucherNum.element}张可用"
            val body: RequestBody = jsonOf(
                "gameOrderNumber" to outer.cpOrder,
                "payAmount" to outer.payNum,
                "payType" to outer.payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_PEY,
                "sign" to outer.sign
            )
            UserRequest.generOrder(outer.context, body) {
                outer.realityAmount.text = this.data.realityAmount.toString()
                outer.ptbMoney.text = "-￥" + this.data.banlanceDeduction.toString()
                outer.userBanlaceNum.text = this.data.userBanlace.toString()
                if (this.data.realityAmount > 0) {
                    outer.isPtbPay.element = false
                    outer.choosePay.visibility = View.VISIBLE
                    outer.noChoose.visibility = View.GONE
                } else {
                    outer.isPtbPay.element = true
                    outer.choosePay.visibility = View.GONE
                    outer.noChoose.visibility = View.VISIBLE
                }
            }
        }
    }
}
