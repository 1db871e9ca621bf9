/*
 * Two-outcome callback: success carries nothing, and error carries a message string.
 */
package com.tellerel.sdk.listener

interface PushRoleListener {

    fun success()

    fun error(err: String)
}
