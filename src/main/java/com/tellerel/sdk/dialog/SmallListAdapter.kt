/*
 * Binds the small-account list to RecyclerView rows. Each row shows the account name and gets two
 * click listeners that are built with this adapter and the row's position. One starts a rename
 * flow through EditClickListener, and the other logs in through LoginClickListener. The adapter
 * reads the data list it was constructed with.
 */
package com.tellerel.sdk.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.tellerel.sdk.beans.SmallAccountListBeanItem
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil

class SmallListAdapter(val context: Context?, val data: ArrayList<SmallAccountListBeanItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The listeners are replaced on every bind, so each one holds the position of the row's latest
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).smallName.text = data[position].account
        holder.editd.setOnClickListener(EditClickListener(this,position,holder))
        holder.loginBtn.setOnClickListener(LoginClickListener(this,position))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Passing the parent with attach set to false gives the row layout parameters without
        // adding it, and RecyclerView adds it later.
        val view = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("item_small_account"), parent, false)
        return MyViewHolder(view)
    }

    /**
     * View ids are looked up by name through CPResourceUtil when the holder is created, not at
     * each bind.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var smallName:TextView
        var editd:RelativeLayout
        var loginBtn:RelativeLayout
        init {
            smallName= itemView.findViewById(CPResourceUtil.getId("tv_smaName"))
            editd= itemView.findViewById(CPResourceUtil.getId("updata_name"))
            loginBtn= itemView.findViewById(CPResourceUtil.getId("btn_login_xiaohao"))

        }
    }

    /**
     * Logs in with the row's small account; LoginResultHandler tells the game.
     */
    class LoginClickListener(private val adapter: SmallListAdapter, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // The account id is read from the data list when the click happens, and
            // LoginResultHandler receives this adapter so it can use its context for dialogs.
            UserRequest.smallLoginAccount(adapter.data[position].id, LoginResultHandler(adapter))
        }
    }

}
