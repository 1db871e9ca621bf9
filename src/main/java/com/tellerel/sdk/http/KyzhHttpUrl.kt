/*
 * Holds server paths as string constants in the form that KyzhApi's @Url parameters take. Most
 * start with "/", which Retrofit resolves against the host root, replacing any path in the base
 * URL. getPhoneCode and userLoginByPhone have no leading slash, so they resolve relative to the
 * base URL's path instead.
 */
package com.tellerel.sdk.http

object KyzhHttpUrl {
    val getPhoneCode = "api/front/sendCode"
    val userLoginByPhone = "api/front/login/mobile"
    val userLoginByPwd = "/api/front/login"
    val getVoucherList = "/api/front/voucher/list"
    val getVoucher = "/api/front/voucher/draw"
    val userLoginByToken = "/api/front/authorization"
    val pushRoleInfo = "/api/front/role/updateGameRole"
    val getUserInfo = "/api/front/user"
    val smallAccountList = "/api/front/account/list"
    val updateSmallAccountName = "/api/front/account/update/account"
    val addSmallAccount = "/api/front/account/registerAccount"
    val smallAccountLogin = "/api/front/account/loginAccount"
    val getGift = "/api/front/giftbag/list"
    val getGiftCode = "/api/front/giftbag/draw"
    val updateUserInfo = "/api/front/user/edit"
    val getGameRebate = "/api/front/rebate/list"
    val getRetateDetail = "/api/front/rebate/gameEvaluate"
    /**
     * The property named generOrder points at checkPayment, while the generOrder path itself is
     * stored under submitOrder.
     */
    val generOrder = "/api/front/payment/checkPayment"
    val chooseVoucher = "/api/front/voucher/canVouchers"
    val submitOrder = "/api/front/payment/generOrder"
    val userVerify = "/api/front/realname"
    val getNotify = "/api/front/notify/list"
    val readNotify = "/api/front/notify/read"
    val qqandurl = "/api/front/game/call"
    val payType = "/api/front/payment/paymentSwitch"
}
