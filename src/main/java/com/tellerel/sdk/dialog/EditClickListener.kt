package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Opens the rename dialog for the row's small account; EditNameHandler shows the new name.
 */
class EditClickListener(
    private val adapter: SmallListAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.context as Activity
        activity.updateSmallNameDialog(activity, "修改小号名称", adapter.data[position].id, EditNameHandler(holder))
    }
}
