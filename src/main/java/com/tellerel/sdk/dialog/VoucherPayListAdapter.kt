/*
 * Shows a list of vouchers in a RecyclerView, one row per VoucherBeanItem, and tells the host
 * which row's button was tapped. onCreateViewHolder inflates the row and builds a
 * VoucherChooseHolder, which finds its views and records their layout colours once.
 * onBindViewHolder then fills in the texts and either turns the button on with those colours or
 * greys the row. The click listener is shared adapter state and must be set through
 * setOnItemClickListener before any usable button is tapped.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * data is read directly on every bind, so changes to the list show only after a notify call such
 * as the one in setSelection.
 */
class VoucherPayListAdapter(val context: Activity?, val data: ArrayList<VoucherBeanItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onClick(view: View, position: Int)
    }

    private var index: Int = 0
    /**
     * Because this is lateinit, tapping a usable row's button before setOnItemClickListener has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as VoucherChooseHolder
        holder.moneyv.text = data[position].voucherDeduction.toString()
        holder.money_use.text = data[position].voucherUseContent
        holder.vouch_name.text = data[position].voucherTitle
        // Joins the two times with 至, so a start of A and an end of B show as A至B.
        holder.vouch_time.text = "${data[position].startTime}至${data[position].endTime}"
        // Only useStatus 2 gets the "使用" label, the layout's text colours and a click listener.
        // Every other value is treated as unusable and drawn in grey.
        if (data[position].useStatus == 2) {
            holder.get_vouch.text = "使用"
            // Holders are reused, so a row that an earlier bind greyed must have its colours put
            // back here.
            holder.textColors.forEach { (view, color) -> view.setTextColor(color) }
            holder.get_vouch.isClickable = true
            holder.get_vouch.setBackgroundResource(CPResourceUtil.getDrawableId("bg_5dp_blue_jianbian"))
            holder.get_vouch.setOnClickListener {
                // position is the value captured when the row was bound, and it is passed along
                // with the button view.
                onItemClickListener.onClick(holder.get_vouch, position)
            }
        } else {
            holder.get_vouch.text = "不可用"
            // vouch_name and vouch_time keep their current colours; only the button, amount, tips
            // and usage text turn grey.
            val grey = holder.itemView.resources.getColor(CPResourceUtil.getColorId("bgCc"))
            holder.get_vouch.isClickable = false
            holder.get_vouch.setTextColor(grey)
            holder.get_vouch.setBackgroundResource(CPResourceUtil.getDrawableId("bg_ovechers_gery"))

            holder.moneyv.setTextColor(grey)
            holder.tips.setTextColor(grey)
            holder.money_use.setTextColor(grey)

        }
    }


    /**
     * Its fields are set in the constructor, right after inflation and before any bind. That is
     * why textColors captures the layout's colours rather than a grey left by an earlier row.
     */
    class VoucherChooseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var moneyv: TextView = itemView.findViewById(CPResourceUtil.getId("moneyv"))
        var money_use: TextView = itemView.findViewById(CPResourceUtil.getId("money_use"))
        var vouch_name: TextView = itemView.findViewById(CPResourceUtil.getId("vouch_name"))
        var vouch_time: TextView = itemView.findViewById(CPResourceUtil.getId("vouch_time"))
        var get_vouch: TextView = itemView.findViewById(CPResourceUtil.getId("get_vouch"))
        var tips: TextView = itemView.findViewById(CPResourceUtil.getId("tips"))
        /** The layout's text colours of the views that unusable rows grey, which usable rows restore. */
        val textColors = listOf(get_vouch, moneyv, tips, money_use).associateWith { it.textColors }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_choose_voucher"), parent, false)
        return VoucherChooseHolder(view)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setSelection(pos: Int) {
        this.index = pos
        // Rebinds every row, so each button's text, colours and listener are set again.
        this.notifyDataSetChanged()
    }

}
