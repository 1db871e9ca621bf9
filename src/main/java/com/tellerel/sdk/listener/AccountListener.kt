/*
 * Callback interface whose success receives a token and uid, with failures reported through the
 * inherited error.
 */
package com.tellerel.sdk.listener

interface AccountListener : BaseListener {

    fun success(token: String, uid: String)

}
