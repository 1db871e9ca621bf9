package com.tellerel.sdk.beans

// 订单: realityAmount 还需支付, banlanceDeduction 余额抵扣, userBanlace 账户余额
data class PayOrderBean(
    val realityAmount: Double,
    val banlanceDeduction: Double,
    val userBanlace: Double,
    val banlancePay: Boolean,
    val paymentAddr: String
)
