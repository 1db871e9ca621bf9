/*
 * Init result callback; InitUrlCallback calls success or error once fetching ends.
 */
package com.tellerel.sdk.listener

interface initListener {

    fun success()

    fun error()

}
