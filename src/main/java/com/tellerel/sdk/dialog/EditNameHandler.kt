/*
 * Receives a string and shows it as the row's name, casting the held view holder to
 * SmallListAdapter.MyViewHolder.
 */
package com.tellerel.sdk.dialog

import android.support.v7.widget.RecyclerView

class EditNameHandler(private val holder: RecyclerView.ViewHolder) : (String) -> Unit {
    override fun invoke(account: String) {
        (holder as SmallListAdapter.MyViewHolder).smallName.text = account
    }
}
