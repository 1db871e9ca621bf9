package com.tellerel.sdk.utils.atools

object ADate {
    /** The current time in milliseconds. */
    val stamp: Long
        get() = System.currentTimeMillis()
}
