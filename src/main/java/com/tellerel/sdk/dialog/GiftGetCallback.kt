package com.tellerel.sdk.dialog

import android.app.Activity
import android.view.View

import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * Runs after a claim, and the adapter's context must be an Activity. The row's drawStatus becomes
 * 2 (claimed), so a rebind shows the code; the holder changes only while it still shows that row.
 */
class GiftGetCallback(private val listener: GiftGetClickListener) : (Code<String>) -> Unit {
    override fun invoke(code: Code<String>) {
        showGiftDialog(listener.adapter.context as Activity, listener.adapter.datas[listener.position].giftbagCode)
        listener.adapter.datas[listener.position].drawStatus = 2
        if (listener.holder.layoutPosition != listener.position) return
        (listener.holder as GiftAdapter.GiftHolder).copy_code.visibility = View.VISIBLE
        listener.holder.get_gift.visibility = View.GONE
        listener.holder.giftNum.text = "礼包码:${listener.adapter.datas[listener.position].giftbagCode}"
        listener.adapter.context.resources.getColor(CPResourceUtil.getColorId("light_blue1")).let { newColor -> listener.holder.giftNum.setTextColor(newColor) }
    }
}
