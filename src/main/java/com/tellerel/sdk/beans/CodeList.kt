/*
 * A response envelope whose payload is a list of T, sent along with a status code and message.
 */
package com.tellerel.sdk.beans

data class CodeList<T>(
    val code: Int,
    val message: String,
    val data:ArrayList<T>
)
