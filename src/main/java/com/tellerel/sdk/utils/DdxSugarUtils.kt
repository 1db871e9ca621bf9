/*
 * Stateless top-level and extension helpers that wrap Android calls for copying to the clipboard,
 * checking orientation, loading images, watching text changes, hiding the keyboard and switching
 * focus or visibility. Each helper works on its own.
 */
package com.tellerel.sdk.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.tellerel.sdk.DdxApplication
import com.tellerel.sdk.utils.atools.ADate
import com.zhy.base.imageloader.ImageLoader

fun copyText(string: String?) {
    val clipboard =
        DdxApplication.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip's label is the current ADate.stamp as text, and the clip's content is the given
    // string.
    val clip: ClipData = ClipData.newPlainText(ADate.stamp.toString(), string)
    clipboard.setPrimaryClip(clip)
}

/**
 * 是否竖屏
 */

fun Context.isPortrait() =
    resources.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT

fun ImageView.loadImage(context: Activity, url: String?) {
    // Does nothing for a null url or a destroyed activity, so a late call never starts a load for
    // a finished screen.
    if (url == null) return else {
        if (context.isDestroyed) {
            return
        } else {
            if (url.startsWith("/")) {
                ImageLoader.with(context).load("http:" + url, this)
            } else {
                ImageLoader.with(context).load(url, this)
            }
        }

    }
}

fun EditText.afterText(listener: ((String) -> Unit)) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Fires after every edit with the field's whole current text, not just the changed
            // part.
            listener(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}

/**
 * 隐藏输入法
 */

fun Activity.hideImm() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val v: View = window.decorView
    imm.hideSoftInputFromWindow(v.windowToken, 0)
}

fun EditText.disableEdit() {
    isFocusable = false
    isFocusableInTouchMode = false
}

fun EditText.enableEdit() {
    isFocusableInTouchMode = true
    isFocusable = true
    // Runs after focusability is restored, because a view that is not focusable refuses
    // requestFocus.
    requestFocus()
}

fun View.hide() {
    visibility = View.GONE
}
