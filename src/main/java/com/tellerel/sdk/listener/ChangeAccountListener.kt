/*
 * Callback whose success receives a token and uid, with failures reported through BaseListener's
 * error.
 */
package com.tellerel.sdk.listener

interface ChangeAccountListener : BaseListener {

    fun success(token: String, uid: String)

}
