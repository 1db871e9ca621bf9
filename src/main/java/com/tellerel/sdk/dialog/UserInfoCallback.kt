/*
 * Fills the home dialog's header from a user-info response and copies the nickname and
 * verification state into KyzhSpDatas. The Glide call is wrapped so an exception it throws only
 * prints a stack trace, and the remaining fields are still set.
 */
package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tellerel.sdk.beans.UserInfo
import com.tellerel.sdk.data.KyzhSpDatas

internal class UserInfoCallback(
    private val userName: TextView,
    private val nickName: TextView,
    private val context: Activity,
    private val userIcon: ImageView,
    private val myAccountTxt: TextView,
    private val myCouponTxt: TextView
) : (UserInfo) -> Unit {

    @SuppressLint("SetTextI18n")
    override fun invoke(it: UserInfo) {
        userName.text = it.nickName
        nickName.text = "账号：" + it.account
        try {
            Glide.with(context).load(it.avatar).into(userIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        myAccountTxt.text = "余额：" + it.userBanlance.toString() + "元"
        myCouponTxt.text = "优惠券：" + it.voucherNumber + "张"
        KyzhSpDatas.userNickName = it.nickName
        // identityVerify 为 1 时视为未实名
        if (it.identityVerify == 1) {
            KyzhSpDatas.verified = false
        } else {
            // Real name and ID card are written only in this branch, so an unverified response
            // leaves previously stored values in place.
            KyzhSpDatas.verified = true
            KyzhSpDatas.realname = it.realName
            KyzhSpDatas.idcard = it.idCard
        }
    }
}
