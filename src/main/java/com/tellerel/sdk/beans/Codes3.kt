package com.tellerel.sdk.beans

//不包含data
data class Codes3(
    val code: Int,
    val message: String
)
