/*
 * Puts the voucher response list into the listener's voucher RecyclerView, setting a new vertical
 * layout manager and VoucherAdapter each time it runs, even for an empty list.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.VoucherListBean

internal class VoucherListCallback(private val listener: GroupCheckedListener) : (Code<VoucherListBean>) -> Unit {
    override fun invoke(it: Code<VoucherListBean>) {
        listener.voucherRv.layoutManager = LinearLayoutManager(listener.context, LinearLayoutManager.VERTICAL, false)
        val recycAdapter = VoucherAdapter(listener.context, it.data.list)
        listener.voucherRv.adapter = recycAdapter
    }
}
