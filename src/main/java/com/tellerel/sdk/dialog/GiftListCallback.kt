package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.GiftBean

internal class GiftListCallback(outer:GroupCheckedListener) : (Code<GiftBean>) -> Unit {
    private val outer = outer
    override fun invoke(it: Code<GiftBean>) {
        // An empty list leaves giftRv showing whatever an earlier response put there.
        if (it.data.list.isNotEmpty()) {
            outer.giftRv.layoutManager = LinearLayoutManager(outer.context, LinearLayoutManager.VERTICAL, false)
            val giftAdapter = GiftAdapter(outer.context, it.data.list)
            outer.giftRv.adapter = giftAdapter
        }
    }
}
