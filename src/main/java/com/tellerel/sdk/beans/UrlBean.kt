/*
 * Immutable data holder for two page strings and an integer service switch.
 */
package com.tellerel.sdk.beans

data class UrlBean(
    val landingPage: String,       //关于我们页面
    val qqnumber: String,          //qq聊天页面
    val serviceSwitch: Int
)
