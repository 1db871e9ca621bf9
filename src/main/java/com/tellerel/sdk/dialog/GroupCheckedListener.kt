/*
 * Turns a tab choice into a panel: the checked radio id picks one of four panels, only that one is
 * made visible, and then its list is requested. Each list callback gets this listener, through
 * which it reaches the RecyclerViews and activity.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * The user centre's tabs: home, vouchers, gifts and rebates. A tab shows its own panel and loads
 * its list.
 */
class GroupCheckedListener(
    private val homePanel: LinearLayout,
    private val voucherPanel: LinearLayout,
    private val giftPanel: LinearLayout,
    private val rebatePanel: LinearLayout,
    val voucherRv: RecyclerView,
    val context: Activity,
    val giftRv: RecyclerView,
    val rebateRv: RecyclerView
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any other id, including the first tab's, falls back to the home panel.
        val panel = when (checkedId) {
            CPResourceUtil.getId("radio_two") -> voucherPanel
            CPResourceUtil.getId("radio_three") -> giftPanel
            CPResourceUtil.getId("radio_four") -> rebatePanel
            else -> homePanel
        }
        // Afterwards exactly one panel is visible and the other three are gone.
        for (each in listOf(homePanel, voucherPanel, giftPanel, rebatePanel)) {
            each.visibility = if (each == panel) View.VISIBLE else View.GONE
        }
        // The home panel sends no request; every switch to another tab asks for its list again.
        when (panel) {
            voucherPanel -> UserRequest.getVoucherList(VoucherListCallback(this))
            giftPanel -> UserRequest.getGiftList(1, GiftListCallback(this))
            rebatePanel -> UserRequest.getGameRebate(RebateListCallback(this))
        }
    }
}
