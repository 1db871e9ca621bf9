/*
 * Shows a loading animation while UserRequest.tokenAutoLogin runs, then routes by the response
 * code. Code 200 stores the decoded user's id, token and phone in KyzhSpDatas and opens the
 * account list dialog. Code 401 opens the login dialog. Any other code shows the message and
 * leaves this activity open.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.tellerel.sdk.beans.UserBean
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.aesEcbDecode
import com.tellerel.sdk.utils.toast

class AutoLoginActivity : Activity() {
    private lateinit var loading: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must come before setContentView, because Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(CPResourceUtil.getLayoutId("auto_login_dialog"))
        loading = findViewById(CPResourceUtil.getId("gifImg"))
        Glide.with(this).load(CPResourceUtil.getDrawableId("loading_gif")).into(loading)
        UserRequest.tokenAutoLogin(DdxLib.context!!) {
            val data = it.data.aesEcbDecode()
            val userBean = Gson().fromJson(data, UserBean::class.java)
            if (it.code == 200) {
                KyzhSpDatas.userid = userBean.uid
                KyzhSpDatas.TOKEN = userBean.token
                KyzhSpDatas.PRE_TOKEN = userBean.token
                KyzhSpDatas.username = userBean.phone
                // The next dialog is shown on DdxLib.context rather than on this activity, which
                // finishes right after.
                DdxLib.context!!.showAccountListDialog(DdxLib.context!!)
                finish()
            } else if (it.code == 401) {
                DdxLib.context?.let {
                    it.showLoginDialog(DdxLib.context!!)
                }
                finish()
            } else {
                toast(it.message)
            }
        }
    }
}
