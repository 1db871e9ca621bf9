/*
 * A response envelope that pairs a status code and message with a single payload of type T.
 */
package com.tellerel.sdk.beans

data class Code<out T>(
    val code: Int,
    val message: String,
    val data:T
)
