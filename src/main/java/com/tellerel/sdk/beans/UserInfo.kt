package com.tellerel.sdk.beans

// 用户信息
data class UserInfo(
    val account: String,
    val avatar: String,
    val buyAccount: Int,
    val idCard: String,
    val identityVerify: Int,  //是否实名认证   0否   1 是
    val lastLoginTime: String,
    val userBanlance: Double,   //账户余额
    val realName: String,      //实名认证用户真实姓名
    val registerMode: String,
    val registerip: String,
    val userTotalBanlance: Double,  //用户充值总金额
    val userBirthday: String,
    val userIntegral: Int,
    val userMobile: String,
    val userStatus: Int,
    val voucherNumber: Int,     //代金券数量
    val nickName: String,
    val superMember: Boolean,    //是否会员 否 false  是 true
    val expireTime: String,      //会员过期时间
    val drawAmount: Double
)
