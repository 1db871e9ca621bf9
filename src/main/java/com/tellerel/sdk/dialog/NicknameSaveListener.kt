package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.jsonOf

/**
 * Saves the typed nickname; EditNicknameCallback shows it in the user centre and closes the dialog.
 */
class NicknameSaveListener(val dialog: AlertDialog?, val userName: TextView, val etUserName: EditText) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val name = etUserName.text.toString().trim()
        UserRequest.updateUserInfo(userName.context as Activity, jsonOf("nickName" to name), EditNicknameCallback(this, name))
    }
}
