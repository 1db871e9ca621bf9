package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.data.KyzhSpDatas

internal class EditNicknameCallback(outer: NicknameSaveListener,name: String):(Code<String>) -> Unit {
    private val outer = outer
    private val name = name
    @SuppressLint("SetTextI18n")
    override fun invoke(it: Code<String>)  {
        // Saves the name captured when the request was built, while the label rereads the edit
        // field.
        KyzhSpDatas.userNickName = name
        outer.userName.text = outer.etUserName.text.toString()

        outer.dialog?.dismiss()
    }
}
