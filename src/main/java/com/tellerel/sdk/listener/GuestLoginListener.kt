/*
 * Two-method callback: success takes no arguments, and error takes a string named userName.
 */
package com.tellerel.sdk.listener

interface GuestLoginListener {
    fun success()

    fun error(userName : String)
}
