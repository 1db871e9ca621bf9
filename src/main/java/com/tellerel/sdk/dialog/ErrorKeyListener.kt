package com.tellerel.sdk.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Key listener of the real-name dialog: the back key is taken, so it does not close the dialog.
 */
object ErrorKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK
}
