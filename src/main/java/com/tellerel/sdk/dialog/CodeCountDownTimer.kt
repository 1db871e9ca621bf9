package com.tellerel.sdk.dialog

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts the seconds down on the get-code text, which can't be pressed meanwhile, and gives the
 * text back when done.
 */
class CodeCountDownTimer(private val textView: TextView, millisInFuture: Long, interval: Long) :
    CountDownTimer(millisInFuture, interval) {
    private val text = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${(millisUntilFinished + 999) / 1000}秒后重发"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = text
    }
}
