package com.tellerel.sdk.beans

// 礼包: drawStatus 1 = 可领取
data class GiftList(
    val id: Int,
    val giftbagName: String,
    val giftbagContent: String,
    val giftbagCode: String,
    var drawStatus: Int,
    val percentage: String
)
