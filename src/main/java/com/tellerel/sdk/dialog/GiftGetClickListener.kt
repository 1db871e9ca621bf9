/*
 * Click listener for one gift row. It sends the id of the gift at its position to getGiftCode and
 * hands itself to GiftGetCallback.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.RecyclerView
import android.view.View
import com.tellerel.sdk.http.request.UserRequest

/**
 * Claims the row's gift; GiftGetCallback shows the code.
 */
class GiftGetClickListener(val adapter: GiftAdapter, val position: Int, val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        UserRequest.getGiftCode(adapter.datas[position].id, GiftGetCallback(this))
    }
}
