/*
 * Puts the wrapped listener's row into the claimed look: the same text, grey colour, non-clickable
 * state and grey background as the claimed branch of onBindViewHolder. Its Code argument is not
 * read.
 */
package com.tellerel.sdk.dialog

import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * description: 代金券领取回调
 **/
class VoucherAdapterClaimedCallback(private val listener: VoucherAdapterClickListener) : (Code<String>) -> Unit{

    override fun invoke(code: Code<String>) {
        val holder = listener.holder as VoucherAdapter.VoucherHolder
        holder.get_vouch.text = "已领取"
        holder.get_vouch.isClickable = false
        holder.get_vouch.setTextColor(holder.itemView.resources.getColor(CPResourceUtil.getColorId("bgCc")))
        holder.get_vouch.setBackgroundResource(CPResourceUtil.getDrawableId("bg_ovechers_gery"))
    }

}
