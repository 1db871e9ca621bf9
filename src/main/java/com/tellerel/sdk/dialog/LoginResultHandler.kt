/*
 * Handles the result of a small-account login started from a list row. An empty result string
 * reports failure to the account listener. Otherwise the result is stored as the cached UID,
 * success is reported with the cached token, and a verification check runs. If that check reports
 * an error, a dialog collects a name and number and submits them with UserRequest.verify. The
 * account list dialog is closed in both branches.
 */
package com.tellerel.sdk.dialog

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText

import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.listener.isVerified
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.toast

class LoginResultHandler(private val adapter: SmallListAdapter) : (Code<String>) -> Unit {

    override fun invoke(data: Code<String>) {

        // 小号登录回调
        if (data.data.isEmpty()) {
            // An empty result is the only failure signal checked, and in that case the cached UID
            // keeps its previous value.
            DdxLib.accountListener.error("登录失败")
        } else {
            // 更新数据
            KyzhSpDatas.also { cache ->
                cache.UID = data.data
                // UID is assigned just before this call, so the listener receives the new UID
                // together with whatever TOKEN is already cached.
                DdxLib.accountListener.success(cache.TOKEN, cache.UID)
                DdxLib.isVerified (
                    object : isVerified {
                        override fun success() {
                        }

                        override fun error() {
                            // The variable is declared before show() so the click callback can
                            // dismiss the dialog that show() returns.
                            var qaDialog: AlertDialog? = null
                            val builder: AlertDialog.Builder = AlertDialog.Builder(adapter.context,CPResourceUtil.getStyleId("kyzhLoadingDialog"))
                            val view = LayoutInflater.from(adapter.context).inflate(CPResourceUtil.getLayoutId("verfity_dialog"), null)
                            builder.setView(view)
                            val btnBc = view.findViewById<Button>(CPResourceUtil.getId("btn_bc"))
                            val etUserName = view.findViewById<EditText>(CPResourceUtil.getId("et_userName"))
                            val etUserNum = view.findViewById<EditText>(CPResourceUtil.getId("et_userNum"))
                            qaDialog = builder.show()
                            // The dialog cannot be closed by tapping outside it, and the only
                            // dismiss call in this code runs after a successful verification.
                            qaDialog?.setCanceledOnTouchOutside(false)
                            btnBc.setOnClickListener {
                                val userName = etUserName.text.toString().trim()
                                val userNum = etUserNum.text.toString().trim()
                                // Both fields are trimmed but not checked for emptiness, so empty
                                // strings are sent as they are.
                                UserRequest.verify(userName,userNum,{ code: Code<Boolean> ->
                                    if (code.data) { //认证成功
                                        KyzhSpDatas .verified = true
                                        toast("实名认证成功！")
                                        qaDialog!!.dismiss()
                                    } else {
                                        // On failure the dialog stays open, so the user can
                                        // correct the fields and press the button again.
                                        toast("实名认证失败！")
                                    }
                                })
                            }
                            qaDialog!!.setOnKeyListener(ErrorKeyListener)
                        }

                    })
            }
        }
        // This runs for both the failed and the successful result, and it does nothing if the list
        // dialog is not showing.
        dismissAccountListDialog()
    }
}
