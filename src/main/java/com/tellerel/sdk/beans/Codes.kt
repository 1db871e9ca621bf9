/*
 * A list response that also carries the integers p and max_p, next to code, message and data.
 */
package com.tellerel.sdk.beans

data class Codes<T>(
    val code: Int,
    val message: String,
    val data:ArrayList<T>,
    val p:Int,
    val max_p:Int
)
