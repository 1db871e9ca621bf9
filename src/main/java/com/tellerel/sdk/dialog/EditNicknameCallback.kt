package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.data.KyzhSpDatas

internal class EditNicknameCallback(outer: NicknameSaveListener,name: String):(Code<String>) -> Unit {
    private val outer = outer
    private val name = name
    @SuppressLint("SetTextI18n")
    override fun invoke(it: Code<String>)  {
        // Saves and shows the name captured when the request was built.
        KyzhSpDatas.userNickName = name
        outer.userName.text = name

        outer.dialog?.dismiss()
    }
}
