package com.tellerel.sdk.dialog

import android.view.View
import com.tellerel.sdk.beans.Code

class GetCodeResultCallback(private val context: GetCodeClickListener) : (Code<Boolean>) -> Unit {
    override fun invoke(code: Code<Boolean>) {
        context.isRegister.element = code.data
        if (code.data) context.etPhonePwd.visibility = View.VISIBLE
        else context.etPhonePwd.visibility = View.GONE
        val mCountDown = CodeCountDownTimer(context.tvGetCode, 60000, 1000)
        mCountDown.start()
    }
}
