/*
 * Lists payment types with a Glide-loaded icon, a name, a title and a checkbox that marks one
 * selected row. The adapter does not change the selection when a row is clicked. It only reports
 * the click through the listener, and the caller moves the check with setSelection. setSelection
 * rebinds every row.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tellerel.sdk.beans.PayTypeBeanItem
import com.tellerel.sdk.utils.CPResourceUtil

class PayListAdapter(val context: Activity?, val datas: ArrayList<PayTypeBeanItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * lateinit, so a row click before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: PayListAdapter.OnItemClickListener

    /**
     * Position of the checked row; it starts at 0, so the first item is checked at first, and an
     * out-of-range value checks no row.
     */
    private var index = 0

    interface OnItemClickListener {
        fun onClick(view: View, position: Int)

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns PayTypeHolder.
        Glide.with(context).load(datas[position].icon).into((holder as PayTypeHolder).alipay_img)
        holder.ali_txt.text = datas[position].typeName
        holder.payTitle.text = datas[position].typeTitle
        // Captured at bind time for the click listener; the full refresh in setSelection rebinds
        // rows so this value is renewed.
        val pos = holder.layoutPosition
        // Assigned in both cases so that a recycled holder does not keep an old check.
        holder.check_box_ali.isChecked = pos == index
        holder.itemView.setOnClickListener {

            onItemClickListener.onClick(it, pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(CPResourceUtil.getLayoutId("item_pay_type"), parent, false)
        return PayTypeHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class PayTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var alipay_img: ImageView = itemView.findViewById(CPResourceUtil.getId("alipay_img"))
        var ali_txt: TextView = itemView.findViewById(CPResourceUtil.getId("ali_txt"))
        var check_box_ali: CheckBox = itemView.findViewById(CPResourceUtil.getId("check_box_ali"))
        var payTitle: TextView = itemView.findViewById(CPResourceUtil.getId("payTitle"))

    }

    /**
     * Example: moving from 0 to 2 rebinds all rows, so row 0 loses its check and row 2 gains it.
     */
    fun setSelection(pos: Int) {
        index = pos
        notifyDataSetChanged()
    }

}
