package com.tellerel.sdk.dialog

import android.support.v7.widget.LinearLayoutManager
import com.tellerel.sdk.beans.CodeList
import com.tellerel.sdk.beans.GameRebateBeanItem

internal class RebateListCallback(outer:GroupCheckedListener) : (CodeList<GameRebateBeanItem>) -> Unit {
    private val outer = outer
    override fun invoke(it: CodeList<GameRebateBeanItem>) {
        // Replaces the adapter on every response. it.data is the item list itself.
        outer.rebateRv.layoutManager = LinearLayoutManager(outer.context, LinearLayoutManager.VERTICAL, false)
        val recycAdapter = RebataListAdapter(outer.context, it.data)
        outer.rebateRv.adapter = recycAdapter
    }
}
