package com.tellerel.sdk.beans

// rebateName：活动名称
// awardContent：奖励内容
// grantType：发放方式
data class Rebate(
    val awardContent: String,
    val grantType: Int,
    val id: Int,
    val rebateName: String,
    val rebateType: Int
)
