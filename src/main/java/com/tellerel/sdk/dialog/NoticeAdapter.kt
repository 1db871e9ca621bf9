/*
 * Renders notification items in a RecyclerView, with one NoticeHolder per row built from the
 * item_notice layout. Binding fills in the time, a type label and the content. Tapping a row may
 * mark the item read on the server, then opens the detail dialog for that item and closes the
 * notice list dialog.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tellerel.sdk.beans.NotifyBeanItem
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil

import java.util.ArrayList

/**
 * Rows map to datas by index, and the row count is its current size.
 */
class NoticeAdapter(val context: Activity?, val datas: ArrayList<NotifyBeanItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as NoticeHolder

        holder.createTime.text = datas[position].createTime
        // A notifyType of 1 gets the fixed system-message label; every other value is labelled as
        // addressed to the stored nickname.
        if (datas[position].notifyType == 1) {
            holder.tvType.text = "系统消息"
        } else {
            holder.tvType.text = "TO:${KyzhSpDatas.userNickName}"
        }
        holder.content.text = datas[position].notifyContent

        viewHolder.itemView.setOnClickListener {
            // Only items whose readStatus is 1 send the read request, and its callback ignores the
            // result; the detail dialog is opened either way.
            if (datas[position].readStatus == 1) {
                UserRequest.noticeRead(datas[position].id) { }
            }
            // With a null context no detail dialog opens, but the list dialog is still dismissed
            // below.
            context?.showNoticeDetailDialog(context, datas[position])

            dismissNoticeDialog()
        }
    }

    class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvType: TextView
        var createTime: TextView
        var content: TextView

        /**
         * Views are looked up by resource name once per holder, so binding only sets text.
         */
        init {
            tvType = itemView.findViewById(CPResourceUtil.getId("tvType"))
            createTime = itemView.findViewById(CPResourceUtil.getId("createTime"))
            content = itemView.findViewById(CPResourceUtil.getId("content"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_notice"), parent, false)
        return NoticeHolder(inflate)
    }
}
