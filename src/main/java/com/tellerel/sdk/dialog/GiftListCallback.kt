/*
 * Fills the gift list when a gift response arrives: a non-empty list gets a vertical linear layout
 * and a new GiftAdapter on the listener's RecyclerView, and an empty list leaves it unchanged.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.GiftBean

internal class GiftListCallback(private val listener: GroupCheckedListener) : (Code<GiftBean>) -> Unit {
    override fun invoke(it: Code<GiftBean>) {
        if (it.data.list.isNotEmpty()) {
            listener.giftRv.layoutManager = LinearLayoutManager(listener.context, LinearLayoutManager.VERTICAL, false)
            val giftAdapter = GiftAdapter(listener.context, it.data.list)
            listener.giftRv.adapter = giftAdapter
        }
    }
}
