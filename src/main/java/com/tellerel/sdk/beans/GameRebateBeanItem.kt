/*
 * Groups a named rebate type with its list of Rebate entries, using rebateType as an integer.
 */
package com.tellerel.sdk.beans

data class GameRebateBeanItem(
    val rebateName: String,
    val rebateType: Int,
    val rebates: ArrayList<Rebate>
)
