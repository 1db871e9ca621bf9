package com.tellerel.sdk.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellerel.sdk.http.request.UserRequest
import kotlin.jvm.internal.Ref

/**
 * Asks for a login code for the typed phone; GetCodeResultCallback then says whether the number
 * is new (isRegister) and starts the countdown.
 */
class GetCodeClickListener(
    private val etPhone: EditText,
    private val activity: Activity,
    val isRegister: Ref.BooleanRef,
    val etPhonePwd: EditText,
    val tvGetCode: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        UserRequest.getCodeByPhoneLogin(activity, etPhone.text.toString().trim(), GetCodeResultCallback(this))
    }
}
