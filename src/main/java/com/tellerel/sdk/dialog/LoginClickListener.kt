/*
 * Handles the login button of the phone dialog by reading the phone and code and sending a
 * phone-login request only when both are non-empty. The shared register flag, set by
 * GetCodeResultCallback, picks the mode. When the flag is true, the password goes into the payload
 * and RegisterResultCallback handles the result. Otherwise LoginResultCallback does.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.md5
import kotlin.jvm.internal.Ref

/**
 * context is public because both result callbacks use it to open the account list.
 */
class LoginClickListener(private val isRegister: Ref.BooleanRef, private val etPhone: EditText, private val etPhoneCode: EditText, private val etPhonePwd: EditText, val context: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (isRegister.element) {
            val phone = etPhone.text.toString().trim()
            val phoneCode = etPhoneCode.text.toString().trim()
            val phonePwd = etPhonePwd.text.toString().trim()
            // Nothing is sent if the phone or code is empty, but the password may be empty.
            if (phone != "" && phoneCode != "") {
                // The sign covers only phone, code and key, not the password.
                val sign = md5(phone + phoneCode + "YOUR_SIGN_KEY")
                val userpwd = phonePwd
                val data = jsonOf("captcha" to phoneCode, "phone" to phone,
                                  "phoneSystem" to "huawei", "registerMode" to "APP",
                                  "userSource" to 1, "userPassword" to userpwd, "sign" to sign)
                UserRequest.userByPhoneLogin(context, data, RegisterResultCallback(this, phone, userpwd))
            }
        } else {
            val phone = etPhone.text.toString().trim()
            val phoneCode = etPhoneCode.text.toString().trim()
            if (phone != "" && phoneCode != "") {
                val sign = md5(phone + phoneCode + "YOUR_SIGN_KEY")
                val data = jsonOf("captcha" to phoneCode, "phone" to phone,
                                  "phoneSystem" to "huawei", "registerMode" to "APP",
                                  "userSource" to 1, "sign" to sign)
                UserRequest.userByPhoneLogin(context, data, LoginResultCallback(this, phone))
            }
        }
    }
}
