/*
 * Reports whether the app looked for is installed; LoginByAppCallback implements it.
 */
package com.tellerel.sdk.listener

interface ByAppListener {

    fun success(installed: Boolean)

}
