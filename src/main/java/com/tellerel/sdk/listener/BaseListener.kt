/*
 * Failure callback that receives its error as text; AccountListener and ChangeAccountListener both
 * extend it.
 */
package com.tellerel.sdk.listener

interface BaseListener {

    fun error(error: String)

}
