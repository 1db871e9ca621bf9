/*
 * The same as Codes, but with a single payload of type T instead of a list, plus p and max_p.
 */
package com.tellerel.sdk.beans

data class Codes2<out T>(
    val code: Int,
    val message: String,
    val data: T,
    val p:Int,
    val max_p:Int
)
