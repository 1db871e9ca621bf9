/*
 * Claim listener for one voucher row. It sends the id at the position fixed when it was built to
 * getVoucher and passes itself to VoucherAdapterClaimedCallback.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.RecyclerView
import android.view.View
import com.tellerel.sdk.http.request.UserRequest

/**
 * Claims the row's voucher; VoucherAdapterClaimedCallback turns the row to claimed.
 */
class VoucherAdapterClickListener(
    private val adapter: VoucherAdapter,
    private val position: Int,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        UserRequest.getVoucher(adapter.data[position].id, VoucherAdapterClaimedCallback(this))
    }
}
