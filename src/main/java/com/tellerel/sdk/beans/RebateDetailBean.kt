/*
 * Immutable rebate detail record; times and amount stay Strings, so callers must parse them before
 * date or numeric arithmetic.
 */
package com.tellerel.sdk.beans

data class RebateDetailBean(
    val endTime: String,
    val gameIcon: String,
    val gameId: Int,
    val gameName: String,
    val grantMode: String,
    val grantType: Int,
    val id: Int,
    val rebateName: String,
    val rebateRemark: String,
    val rebateType: Int,
    val startTime: String,
    val amount: String,
    val awardExplain: String
)
