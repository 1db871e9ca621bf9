package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.VoucherListBean

internal class VoucherListCallback(outer:GroupCheckedListener) : (Code<VoucherListBean>) -> Unit {
    private val outer = outer
    override fun invoke(it: Code<VoucherListBean>) {
        // Layout manager and adapter are replaced on every response, so an empty list clears
        // earlier vouchers.
        outer.voucherRv.layoutManager = LinearLayoutManager(outer.context, LinearLayoutManager.VERTICAL, false)
        val recycAdapter = VoucherAdapter(outer.context, it.data.list)
        outer.voucherRv.adapter = recycAdapter
    }
}
