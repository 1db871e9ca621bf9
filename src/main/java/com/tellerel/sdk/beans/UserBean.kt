package com.tellerel.sdk.beans

//登录用户
data class UserBean(
    val key: String,
    val nikeName: String,
    val phone: String,
    val token: String,
    val type: String,
    val uid: String
)
