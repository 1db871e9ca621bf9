package com.tellerel.sdk.init

import com.tellerel.sdk.dialog.dismissLoadingDialog
import com.tellerel.sdk.listener.initListener

/**
 * Ends init: closes the init loading dialog and tells the listener how the URL fetch went.
 */
class InitUrlCallback(private val listener: initListener) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        dismissLoadingDialog()
        if (ok) listener.success() else listener.error()
    }
}
