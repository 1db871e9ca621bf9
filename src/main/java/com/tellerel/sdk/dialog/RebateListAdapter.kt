/*
 * Shows rebate groups, each row holding the group name and a nested vertical RecyclerView of that
 * group's rebates. onBindViewHolder creates a new layout manager and a new RebateListItemAdapter
 * for the inner list on every bind. A recycled row therefore shows only the group it was last
 * bound to.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.sdk.beans.GameRebateBeanItem
import com.tellerel.sdk.utils.CPResourceUtil

class RebateListAdapter(
        val context: Activity?,
        val datas: ArrayList<GameRebateBeanItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever returns a RebateHolder.
        val rebateHolder = holder as RebateHolder
        // The position indexes datas directly, and the row count is its size.
        val rebatesBeanItem = datas[position]
        rebateHolder.title.text = rebatesBeanItem.rebateName
        // A new layout manager on each bind replaces any that the recycled holder's inner list
        // already had.
        rebateHolder.reListRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val rebateListItemAdapter = RebateListItemAdapter(context, rebatesBeanItem.rebates)
        rebateHolder.reListRv.adapter = rebateListItemAdapter
    }

    /**
     * Every row uses this one layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflate = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_rebate_list"), parent, false)
        return RebateHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    /**
     * Holds the group title and the inner list that onBindViewHolder fills.
     */
    class RebateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(CPResourceUtil.getId("title"))
        var reListRv: RecyclerView = itemView.findViewById(CPResourceUtil.getId("reListRv"))
    }
}
