/*
 * Converts dp to whole pixels by screen density, rounding to nearest.
 */
package com.tellerel.sdk.utils

import android.content.Context

object WindowUtil {
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
