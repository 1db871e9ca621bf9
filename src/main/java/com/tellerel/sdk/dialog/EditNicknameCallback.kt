package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.data.KyzhSpDatas

internal class EditNicknameCallback(private val listener: NicknameSaveListener, private val name: String):(Code<String>) -> Unit {
    @SuppressLint("SetTextI18n")
    override fun invoke(it: Code<String>)  {
        // Saves and shows the name captured when the request was built.
        KyzhSpDatas.userNickName = name
        listener.userName.text = name

        listener.dialog?.dismiss()
    }
}
