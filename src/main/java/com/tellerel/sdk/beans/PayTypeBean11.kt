/*
 * Holds one payment option with an already loaded Drawable icon.
 */
package com.tellerel.sdk.beans

import android.graphics.drawable.Drawable

data class PayTypeBean11(
    val icon: Drawable,
    val typaName: String,
    val typeTitle: String,
    val payType: Int
) {
}
