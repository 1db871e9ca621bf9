/*
 * Holds one payment option whose icon is a String, not a Drawable.
 */
package com.tellerel.sdk.beans

data class PayTypeBeanItem(
    val icon: String,
    val payType: Int,
    val typeName: String,
    val typeTitle: String
)
