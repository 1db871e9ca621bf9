/*
 * Two-way result callback: success or error, with no data passed.
 */
package com.tellerel.sdk.listener

interface isVerified {

    fun success()

    fun error()

}
