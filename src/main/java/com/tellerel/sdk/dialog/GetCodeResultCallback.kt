/*
 * Handles the get-code response: records whether the phone must register, shows the password field
 * only in that case, and starts the resend countdown.
 */
package com.tellerel.sdk.dialog

import android.view.View
import com.tellerel.sdk.beans.Code

class GetCodeResultCallback(private val listener: GetCodeClickListener) : (Code<Boolean>) -> Unit {
    override fun invoke(code: Code<Boolean>) {
        listener.isRegister.element = code.data
        if (code.data) listener.etPhonePwd.visibility = View.VISIBLE
        else listener.etPhonePwd.visibility = View.GONE
        // Runs for 60 s with a tick each second, driving the get-code text.
        val mCountDown = CodeCountDownTimer(listener.tvGetCode, 60000, 1000)
        mCountDown.start()
    }
}
