/*
 * Builds and shows a user-centre dialog with four tabbed panels: home, voucher, gift and rebate.
 * showHomeDialog inflates the content through getView, keeps the dialog in the file-level
 * homeDialog, shows it and then sizes its window by screen orientation. getView looks up views by
 * name through CPResourceUtil, wires click handlers and starts two requests whose callbacks fill
 * the header and save contact settings. GroupCheckedListener handles tab switching, while the
 * shortcuts hide three panels, show one and check the matching tab. Handlers that open another
 * dialog close this one through dismissHomeDialog.
 */
package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.JoinAppUtils
import com.tellerel.sdk.utils.WindowUtil

/**
 * Holds only the most recently shown home dialog; each showHomeDialog call replaces it, so
 * dismissHomeDialog can reach only that one.
 */
private var homeDialog: AlertDialog? = null

/**
 * 关闭用户中心dialog
 */
fun dismissHomeDialog() {
    // The local copy lets the null-safe isShowing check smart-cast for the dismiss call; with no
    // dialog, or one already hidden, nothing happens.
    val dialog = homeDialog
    if (dialog?.isShowing == true) dialog.dismiss()
}

@SuppressLint("InflateParams", "UseCompatLoadingForDrawables")
private fun getView(context: Context, mActivity: Activity): View {
    // Layout and view IDs are looked up by name through CPResourceUtil, so each name used below
    // must match a resource in this layout, or the lookup fails when that view is first used.
    val view = View.inflate(context, CPResourceUtil.getLayoutId("home_dialog"), null)
    val homeTab = view.findViewById<RadioButton>(CPResourceUtil.getId("radio_one"))
    val voucherTab = view.findViewById<RadioButton>(CPResourceUtil.getId("radio_two"))
    val giftTab = view.findViewById<RadioButton>(CPResourceUtil.getId("radio_three"))
    val rebateTab = view.findViewById<RadioButton>(CPResourceUtil.getId("radio_four"))
    val radioGroup = view.findViewById<RadioGroup>(CPResourceUtil.getId("pop_group_todo_done"))
    val homePanel = view.findViewById<LinearLayout>(CPResourceUtil.getId("lin_1"))
    val voucherPanel = view.findViewById<LinearLayout>(CPResourceUtil.getId("lin_2"))
    val giftPanel = view.findViewById<LinearLayout>(CPResourceUtil.getId("lin_3"))
    val rebatePanel = view.findViewById<LinearLayout>(CPResourceUtil.getId("lin_5"))
    val voucherRv =
        view.findViewById<RecyclerView>(CPResourceUtil.getId("voucherRv"))
    val ll2 =
        view.findViewById<LinearLayout>(CPResourceUtil.getId("ll2"))
    val ll1 =
        view.findViewById<LinearLayout>(CPResourceUtil.getId("ll1"))

    val userIcon = view.findViewById<ImageView>(CPResourceUtil.getId("user_icon"))
    val userName = view.findViewById<TextView>(CPResourceUtil.getId("userName"))
    val nickName = view.findViewById<TextView>(CPResourceUtil.getId("nickName"))

    val myAccountTxt = view.findViewById<TextView>(CPResourceUtil.getId("pingtaibi"))
    val myCouponTxt = view.findViewById<TextView>(CPResourceUtil.getId("jifen"))

    val giftShortcut = view.findViewById<LinearLayout>(CPResourceUtil.getId("ll3"))
    val voucherShortcut = view.findViewById<LinearLayout>(CPResourceUtil.getId("ll5"))

    val giftRv = view.findViewById<RecyclerView>(CPResourceUtil.getId("giftRv"))
    val rebateShortcut = view.findViewById<LinearLayout>(CPResourceUtil.getId("ll6"))

    val nicknameEdit = view.findViewById<ImageView>(CPResourceUtil.getId("edit_nickname"))

    val rebateRv =
        view.findViewById<RecyclerView>(CPResourceUtil.getId("kaifu_list"))

    val back =
        view.findViewById<TextView>(CPResourceUtil.getId("go_back"))
    val ll4 =
        view.findViewById<LinearLayout>(CPResourceUtil.getId("ll4"))
    // Opens the about dialog first and then closes this one; the notice handler below follows the
    // same order.
    ll4.setOnClickListener {
        mActivity.showAboutMeDialog(mActivity)
        dismissHomeDialog()
    }
    back.setOnClickListener {
        dismissHomeDialog()
    }

    ll1.setOnClickListener {
        mActivity.showNoticeDialog(mActivity)
        dismissHomeDialog()
    }

    // The response only updates the stored QQ, landing-page and service-switch settings, and
    // nothing in this view.
    UserRequest.getQQandUrl(QqUrlCallback)

    nicknameEdit.setOnClickListener {
        // A fresh edit dialog is built on each click; NicknameSaveListener receives it with the
        // header userName view, so a successful save can update the header text and close the edit
        // dialog.
        val dialog = AlertDialog.Builder(mActivity).create()
        val inflate = LayoutInflater.from(mActivity)
            .inflate(CPResourceUtil.getLayoutId("login_nickname_edit_dialog"), null)
        dialog.setView(inflate)
        val etUserName = inflate.findViewById<EditText>(CPResourceUtil.getId("et_user_name"))
        val imageback =
            inflate.findViewById<ImageView>(CPResourceUtil.getId("fixpwd_imageback"))
        val fixing =
            inflate.findViewById<Button>(CPResourceUtil.getId("imagebutton_nickedit"))
        fixing.setOnClickListener(NicknameSaveListener(dialog,userName,etUserName))
        imageback.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // Each shortcut hides the other three panels, shows its own and checks the matching tab so the
    // radio group stays in step. If that tab was not already checked, checking it also fires the
    // group listener set below.
    rebateShortcut.setOnClickListener {
        homePanel.visibility = View.GONE
        voucherPanel.visibility = View.GONE
        giftPanel.visibility = View.GONE
        rebatePanel.visibility = View.VISIBLE
        rebateTab.isChecked = true
    }

    giftShortcut.setOnClickListener {
        homePanel.visibility = View.GONE
        voucherPanel.visibility = View.GONE
        giftPanel.visibility = View.VISIBLE
        rebatePanel.visibility = View.GONE
        giftTab.isChecked = true
    }

    voucherShortcut.setOnClickListener {
        homePanel.visibility = View.GONE
        voucherPanel.visibility = View.VISIBLE
        giftPanel.visibility = View.GONE
        rebatePanel.visibility = View.GONE
        voucherTab.isChecked = true
    }

    // UserInfoCallback fills the header text, avatar and balance fields and stores verification
    // state when the response arrives.
    UserRequest.getUserInfo(
        UserInfoCallback(
            userName,
            nickName,
            mActivity,
            userIcon,
            myAccountTxt,
            myCouponTxt
        )
    )

    val homeIcon = context.resources.getDrawable(CPResourceUtil.getDrawableId("home_page"))
    // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set first; 50
    // is in pixels, so icon size does not scale with density.
    homeIcon.setBounds(0, 0, 50, 50)
    homeTab.setCompoundDrawables(null, homeIcon, null, null)

    val voucherIcon = context.resources.getDrawable(CPResourceUtil.getDrawableId("home_djq"))
    voucherIcon.setBounds(0, 0, 50, 50)
    voucherTab.setCompoundDrawables(null, voucherIcon, null, null)

    val giftIcon = context.resources.getDrawable(CPResourceUtil.getDrawableId("home_gift"))
    giftIcon.setBounds(0, 0, 50, 50)
    giftTab.setCompoundDrawables(null, giftIcon, null, null)

    val rebateIcon = context.resources.getDrawable(CPResourceUtil.getDrawableId("home_fanli"))
    rebateIcon.setBounds(0, 0, 50, 50)
    rebateTab.setCompoundDrawables(null, rebateIcon, null, null)

    // The listener gets the panels, lists and activity; the voucher, gift and rebate list
    // callbacks read the RecyclerViews and context back from it.
    radioGroup.setOnCheckedChangeListener(
        GroupCheckedListener(
            homePanel,
            voucherPanel,
            giftPanel,
            rebatePanel,
            voucherRv,
            mActivity,
            giftRv,
            rebateRv
        )
    )

    ll2.setOnClickListener {
        JoinAppUtils.goToByApp(mActivity)

    }
    return view
}

/**
 * getView receives this receiver as the inflation context and the context argument as the activity
 * used by click handlers and requests.
 */
fun Activity.showHomeDialog(context: Activity) {
    homeDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
        .setView(getView(this, context)).create()
    // The window attributes are adjusted after show.
    homeDialog?.show()
    val resources = this.resources
    // In landscape the dialog becomes a right-side panel 380 dp wide and full height; otherwise it
    // is a full-width sheet at the bottom, as tall as its content.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        homeDialog?.window?.setGravity(Gravity.RIGHT)
        // Clearing the decor view's padding lets the content reach the window edges in both
        // orientations.
        homeDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = homeDialog?.window?.attributes
        attributes?.width = WindowUtil.dip2px(context, 380f)
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        homeDialog?.window?.attributes = attributes
    } else {
        homeDialog?.window?.setGravity(Gravity.BOTTOM)
        homeDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = homeDialog?.window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        homeDialog?.window?.attributes = attributes
    }
}
