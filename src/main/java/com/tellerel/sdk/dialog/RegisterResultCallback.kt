/*
 * Works like LoginResultCallback but also saves the password: it stores the phone, password, uid
 * and token (as both TOKEN and PRE_TOKEN) in KyzhSpDatas, then opens the account list and
 * dismisses the login dialog.
 */
package com.tellerel.sdk.dialog

import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.UserBean
import com.tellerel.sdk.data.KyzhSpDatas

class RegisterResultCallback(private val listener: LoginClickListener, private val name:String, private val pass:String) : (Code<UserBean>) -> Unit {
    override fun invoke(code: Code<UserBean>) {
        KyzhSpDatas.username = name
        KyzhSpDatas.userpwd = pass
        KyzhSpDatas.userid = code.data.uid
        KyzhSpDatas.TOKEN = code.data.token
        KyzhSpDatas.PRE_TOKEN = code.data.token
        listener.context.showAccountListDialog(listener.context)
        loginDialog?.dismiss()
    }
}
