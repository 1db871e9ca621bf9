/*
 * Holds a list of GiftList entries along with the integers limit, page, total and totalPage.
 */
package com.tellerel.sdk.beans

data class GiftBean(
    val limit: Int,
    val list: ArrayList<GiftList>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
