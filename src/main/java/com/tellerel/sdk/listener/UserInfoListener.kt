/*
 * Callback that delivers a uid string on success or a message string on error.
 */
package com.tellerel.sdk.listener

interface UserInfoListener {

    fun error(err:String)

    fun success(uid:String)

}
