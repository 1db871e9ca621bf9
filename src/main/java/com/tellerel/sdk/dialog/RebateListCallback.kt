/*
 * Shows rebate items in the listener's rebate RecyclerView with a vertical layout, building a new
 * adapter on each response; unlike the gift callback, an empty list still replaces the adapter.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.CodeList
import com.tellerel.sdk.beans.GameRebateBeanItem

internal class RebateListCallback(private val listener: GroupCheckedListener) : (CodeList<GameRebateBeanItem>) -> Unit {
    override fun invoke(it: CodeList<GameRebateBeanItem>) {
        listener.rebateRv.layoutManager = LinearLayoutManager(listener.context, LinearLayoutManager.VERTICAL, false)
        val recycAdapter = RebateListAdapter(listener.context, it.data)
        listener.rebateRv.adapter = recycAdapter
    }
}
