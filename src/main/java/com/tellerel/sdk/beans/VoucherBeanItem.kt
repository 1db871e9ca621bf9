/*
 * Immutable record of one voucher entry with its game, validity dates, counts, deduction value and
 * integer status codes, used as the element type of VoucherListBean's paged list.
 */
package com.tellerel.sdk.beans

/**
 * Data-class equality compares every property, so items sharing an id but differing in recordId or
 * useStatus are unequal; times and amounts such as voucherUseAmount stay unparsed strings.
 */
data class VoucherBeanItem(
    val buyIntegral: String,
    val createTime: String,
    val drawStatus: Int,
    val endTime: String,
    val gameId: String,
    val gameName: String,
    val id: String,
    val percentage: String,
    val shopping: Int,
    val startTime: String,
    val updateTime: String,
    val validDays: Int,
    val voucherCount: Int,
    val voucherDeduction: Double,
    val voucherLevel: Int,
    val voucherName: String,
    val voucherStatus: Int,
    val voucherTitle: String,
    val voucherTotalCount: Int,
    val voucherType: Int,
    val voucherUseAmount: String,
    val voucherUseContent: String,
    val voucherUserId: String,
    val voucherUserName: String,
    val useStatus:Int,
    val recordId:Int//用户代金券记录id
)
