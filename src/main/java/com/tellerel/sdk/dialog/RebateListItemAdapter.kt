/*
 * Lists the rebates of one group and is set on the nested list by RebateListAdapter. Each row
 * shows the rebate's name and award content. A tap hands the rebate's id to
 * LoginUtils.loginByAppRebate.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.sdk.beans.Rebate
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.LoginUtils

/**
 * The rebates of one group; a row opens the game box at that rebate.
 */
class RebateListItemAdapter(val context: Activity?, val rebates: ArrayList<Rebate>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = rebates.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rebate = rebates[position]
        (holder as RebateHolder).rebateName.text = rebate.rebateName
        holder.awardContent.text = rebate.awardContent
        // The listener is set on every bind, so a recycled row opens the rebate it now shows.
        holder.itemView.setOnClickListener { LoginUtils.loginByAppRebate(context!!, rebate.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RebateHolder(LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_rebate"), parent, false))

    /**
     * This holder is separate from RebateListAdapter.RebateHolder, despite the same name.
     */
    class RebateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rebateName: TextView = itemView.findViewById(CPResourceUtil.getId("rebateName"))
        val awardContent: TextView = itemView.findViewById(CPResourceUtil.getId("awardContent"))
    }
}
