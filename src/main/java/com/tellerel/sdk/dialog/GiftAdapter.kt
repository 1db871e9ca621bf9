/*
 * Binds gift packs to RecyclerView rows, with the name, the content and a status line for each.
 * When drawStatus is 1, a row shows the remaining percentage and a claim button, and
 * GiftGetClickListener gets the adapter, the position and the holder. Any other value shows the
 * gift code and a copy button, which puts the code on the clipboard and shows a toast.
 */
package com.tellerel.sdk.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tellerel.sdk.beans.GiftList
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.toast

class GiftAdapter(val context: Context?, val datas: ArrayList<GiftList>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Looks up the row views once per holder, through resource names that CPResourceUtil resolves
     * at runtime.
     */
    class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var giftName: TextView = itemView.findViewById(CPResourceUtil.getId("giftName"))
        var giftContent: TextView = itemView.findViewById(CPResourceUtil.getId("giftContent"))
        var giftNum: TextView = itemView.findViewById(CPResourceUtil.getId("giftNum"))
        var copy_code: TextView = itemView.findViewById(CPResourceUtil.getId("copy_code"))
        var get_gift: TextView = itemView.findViewById(CPResourceUtil.getId("get_gift"))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val giftHolder = holder as GiftHolder
        giftHolder.apply {
            giftName.text = datas[position].giftbagName
            giftContent.text = datas[position].giftbagContent
            giftNum.text = "礼包码:${datas[position].giftbagCode}"
            // The click reads datas[position] using the position captured at bind time.
            copy_code.setOnClickListener {
                //获取剪贴板管理器：
                val cm: ClipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
// 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("data", datas[position].giftbagCode)
// 将ClipData内容放到系统剪贴板里。
                cm.primaryClip = mClipData
                toast("礼包码已复制")
            }
            // Both branches set both visibilities and the text colour, because recycled holders
            // keep the state of the previous row.
            if (datas[position].drawStatus == 1) {
                copy_code.visibility = View.GONE
                get_gift.visibility = View.VISIBLE
                giftNum.text = "剩余${datas[position].percentage}"
                context?.resources?.getColor(CPResourceUtil.getColorId("blue"))?.let { newColor -> giftNum.setTextColor(newColor) }
            } else {
                copy_code.visibility = View.VISIBLE
                get_gift.visibility = View.GONE
                giftNum.text = "礼包码:${datas[position].giftbagCode}"
                context?.resources?.getColor(CPResourceUtil.getColorId("light_blue1"))?.let { newColor -> giftNum.setTextColor(newColor) }
            }

            // Each bind attaches a new listener that holds this bind's position and holder.
            get_gift.setOnClickListener(GiftGetClickListener(this@GiftAdapter, position, holder))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(context)
            .inflate(CPResourceUtil.getLayoutId("item_gift"), parent, false)
        return GiftHolder(inflate)
    }


}
