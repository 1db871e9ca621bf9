/*
 * Fills voucher rows with amount, usage text, title, validity range and a claim button whose look
 * depends on drawStatus. Each holder looks up its views once, and binding fills them from
 * data[position]. The claim button gets a VoucherAdapterClickListener carrying the adapter, the
 * position and the holder. VoucherAdapterClaimedCallback, built around such a listener, later
 * switches that listener's holder to the claimed look.
 */
package com.tellerel.sdk.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * description: 代金券适配器
 **/
class VoucherAdapter(val context: Context?, val data: ArrayList<VoucherBeanItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only because onCreateViewHolder always returns a VoucherHolder.
        val voucherHolder = holder as VoucherHolder
        voucherHolder.moneyv.text = data[position].voucherDeduction.toString()
        voucherHolder.money_use.text = data[position].voucherUseContent
        voucherHolder.vouch_name.text = data[position].voucherTitle
        // The range is the two strings joined by 至, with no formatting, so empty times give just
        // that separator.
        voucherHolder.vouch_time.text = data[position].startTime + "至" + data[position].endTime

        // Both branches set text, text colour, clickability and background, so a recycled holder
        // does not keep the previous row's state for these.
        if (data[position].drawStatus == 1) {
            voucherHolder.get_vouch.text = "领取"
            // Restores the colour captured from the layout, since a recycled holder may still
            // carry the grey claimed colour.
            voucherHolder.get_vouch.setTextColor(voucherHolder.textColor)
            voucherHolder.get_vouch.isClickable = true
            voucherHolder.get_vouch.setBackgroundResource(CPResourceUtil.getDrawableId("bg_ovechers_yellow"))
        } else {
            voucherHolder.get_vouch.text = "已领取"
            voucherHolder.get_vouch.isClickable = false
            voucherHolder.get_vouch.setTextColor(voucherHolder.itemView.resources.getColor(CPResourceUtil.getColorId("bgCc")))
            voucherHolder.get_vouch.setBackgroundResource(CPResourceUtil.getDrawableId("bg_ovechers_gery"))
        }
        // A new listener is set on every bind, so it always carries the current row's position and
        // holder.
        voucherHolder.get_vouch.setOnClickListener(VoucherAdapterClickListener(this, position, holder))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with false gives the row the parent's layout params but leaves attaching
        // to RecyclerView.
        val view = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_vouchers"), parent, false)
        return VoucherHolder(view)
    }


    class VoucherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var moneyv: TextView
        lateinit var money_use: TextView
        lateinit var vouch_name: TextView
        lateinit var vouch_time: TextView
        lateinit var get_vouch: TextView

        /**
         * Property initializers and init blocks run in declaration order. get_vouch is therefore
         * assigned here before textColor below reads it.
         */
        init {
            moneyv = itemView.findViewById(CPResourceUtil.getId("moneyv"))
            money_use = itemView.findViewById(CPResourceUtil.getId("money_use"))
            vouch_name = itemView.findViewById(CPResourceUtil.getId("vouch_name"))
            vouch_time = itemView.findViewById(CPResourceUtil.getId("vouch_time"))
            get_vouch = itemView.findViewById(CPResourceUtil.getId("get_vouch"))
        }

        /** The layout's text colour of get_vouch, which claimable rows restore. */
        val textColor = get_vouch.textColors
    }
}
