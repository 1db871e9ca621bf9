package com.tellerel.sdk.beans

// 消息: notifyType 1 = 系统消息, readStatus 1 = 未读
data class NotifyBeanItem(
    val id: Int,
    val notifyTitle: String,
    val notifyContent: String,
    val notifyType: Int,
    val readStatus: Int,
    val createTime: String
)
