/*
 * Builds and shows the small-account list dialog and keeps it in a single file-level reference so
 * other code can close it. The content view loads the account list and rebuilds the RecyclerView
 * adapter whenever a fetch returns a non-empty list. The same rebuild runs after a new sub-account
 * is registered. A help button opens an about dialog, and the switch-account row opens the login
 * dialog and closes this one. The dialog is placed on the right side in landscape and at the
 * bottom in portrait.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil
import com.tellerel.sdk.utils.toast

/**
 * Each showAccountListDialog call overwrites this reference, so dismissAccountListDialog closes
 * only the most recently created dialog.
 */
private var smallAccountListDialog: AlertDialog? = null

/**
 * Does nothing when no dialog has been created or the current dialog is already hidden.
 */
fun dismissAccountListDialog() {

        if (smallAccountListDialog != null && smallAccountListDialog!!.isShowing) {
            smallAccountListDialog!!.dismiss()
        }
}

/**
 * The receiver context inflates the views and the help dialog, while activity builds the register
 * dialog, the layout manager and the adapter.
 */
private fun Context.getView(activity: Activity): View {
    val view = View.inflate(
        this,
        CPResourceUtil.getLayoutId("choose_account_dialog"),
        null
    )
    val accountRv = view.findViewById<RecyclerView>(CPResourceUtil.getId("bjkyzh_myList"))
    //添加账号按钮
    val addAccountBtn = view.findViewById<TextView>(CPResourceUtil.getId("iv_add"))
    //关于小号帮助
    val smallInfoTv = view.findViewById<TextView>(CPResourceUtil.getId("small_info"))
    //切换账号
    val modifyAccountLayout = view.findViewById<LinearLayout>(CPResourceUtil.getId("changeAccount"))
    //大号名称
    val bigName = view.findViewById<TextView>(CPResourceUtil.getId("txt1"))

    // All help clicks share this variable, and the close button reads it when it is clicked, which
    // is after show() has assigned it.
    var qaDialog: AlertDialog? = null
    smallInfoTv.setOnClickListener {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhLoadingDialog"))
        val aboutView = LayoutInflater.from(this).inflate(CPResourceUtil.getLayoutId("small_dialog_about"), null)
        builder.setView(aboutView)
        val bt = aboutView.findViewById<Button>(CPResourceUtil.getId("btn_close"))
        bt.setOnClickListener {
            qaDialog!!.dismiss()
        }
        qaDialog = builder.show()

    }


    addAccountBtn.setOnClickListener {
        // The content is set on the window after show(), which replaces the AlertDialog's own
        // layout with the registration form.
        val registDialog = AlertDialog.Builder(activity, CPResourceUtil.getStyleId("kyzhLoadingDialog")).create()
        registDialog.show()
        registDialog.window?.let { dialogWindow ->
            dialogWindow.setContentView(CPResourceUtil.getLayoutId("small_dialog_regist"))
            val accountEt = dialogWindow.findViewById<EditText>(CPResourceUtil.getId("et_account"))
            val pwdEt = dialogWindow.findViewById<EditText>(CPResourceUtil.getId("et_passWord"))
            dialogWindow.findViewById<TextView>(CPResourceUtil.getId("btn_small_regist")).setOnClickListener {

                val account = accountEt.text.toString()
                val pwd = pwdEt.text.toString()
                // Neither field is trimmed, so input that contains only spaces passes this check.
                if (pwd.isEmpty() || account.isEmpty()) {
                    toast("帐号或密码不能为空!")
                } else {
                    UserRequest.subAccount(account, pwd, false) { code ->
                        if (code.data) {
                            // 获取小号列表
                            UserRequest.getSmallAccountList { result ->
                                if (!result.data.isEmpty()) {
                                    accountRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                    val adapter = SmallListAdapter(activity, result.data)
                                    accountRv.adapter = adapter
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            // The toast and the dismiss follow the list request call directly and
                            // do not depend on that request's result.
                            toast("注册成功!")
                            registDialog.dismiss()
                        }else{
                            // On failure the registration dialog stays open and shows the message
                            // returned by the server.
                            toast(code.message)


                        }
                    }
                }


            }

        }
    }
    bigName.text = KyzhSpDatas.username
    // 获取小号列表
    UserRequest.getSmallAccountList { result ->
        if (!result.data.isEmpty()) {
            accountRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val adapter = SmallListAdapter(activity, result.data)
            accountRv.adapter = adapter
        }
    }
    modifyAccountLayout.setOnClickListener {
        activity.showLoginDialog(activity)
        // The shared reference is used here instead of a local one, so this closes whichever list
        // dialog was assigned last.
        smallAccountListDialog?.dismiss()
    }
    return view
}

fun Activity.showAccountListDialog(context: Activity) {
    // The receiver builds the dialog and decides the orientation, while the context argument
    // supplies the content and the dp conversion.
    smallAccountListDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(context))
            .create()

    // show() must run first because the window attributes below are changed on the shown window.
    smallAccountListDialog?.show()





    val window = smallAccountListDialog?.window
    // In landscape the dialog is a right-side panel 380 dp wide and full height, converted to
    // pixels by WindowUtil.dip2px. In portrait it is a full-width bottom panel that wraps its
    // content.
    if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        window?.setGravity(Gravity.RIGHT)
        //设置dialog的位置在右侧
        window?.decorView?.setPadding(0, 0, 0, 0)
        //消除边距
        val lp = window?.attributes
        lp?.width = WindowUtil.dip2px(context, 380F)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    } else {
        window?.setGravity(Gravity.BOTTOM)
        //设置dialog的位置在底部
        window?.decorView?.setPadding(0, 0, 0, 0)
        //消除边距
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
    // Touches outside do not close the dialog, so it closes through the switch-account row, a
    // login result or dismissAccountListDialog.
    smallAccountListDialog?.setCanceledOnTouchOutside(false)
}
