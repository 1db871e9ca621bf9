package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import com.tellerel.sdk.utils.copyText
import com.tellerel.sdk.utils.toast

/**
 * Shows a claimed gift code, with a button that copies it.
 */
fun showGiftDialog(activity: Activity, code: String) {
    AlertDialog.Builder(activity)
        .setTitle("领取成功")
        .setMessage("礼包码:$code")
        .setPositiveButton("复制") { _, _ ->
            copyText(code)
            toast("礼包码已复制")
        }
        .setNegativeButton("关闭", null)
        .show()
}
