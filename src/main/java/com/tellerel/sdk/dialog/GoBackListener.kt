package com.tellerel.sdk.dialog

import android.view.View

/**
 * The pay dialog's back button: closes the pay dialog.
 */
object GoBackListener : (View) -> Unit {
    override fun invoke(view: View) {
        dismissGamePayDialog()
    }
}
