/*
 * Keeps one loading dialog for the whole process. loadingStart builds a non-cancelable AlertDialog
 * around an inflated view with a Glide-loaded animation and a caption, stores it in the top-level
 * field and shows it. dismissLoadingDialog closes whichever dialog was stored last.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * Holds only the most recently created dialog, because each loadingStart replaces it.
 */
private var loadingDialog: AlertDialog? = null

fun dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog!!.isShowing) {
        loadingDialog!!.dismiss()
    }
}

/**
 * Both loadingStart functions compile to a static taking (Activity, String), so this one needs its
 * own JVM name to avoid a signature clash.
 */
@JvmName("loadingStartOn")
fun loadingStart(context: Activity, text: String) = context.loadingStart(text)

fun Activity.loadingStart(text: String = "加载中......") {
    loadingDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhLoadingDialog"))
            .setView(loadingView(text))
            .setCancelable(false).create()
    if (loadingDialog != null) {
        loadingDialog!!.show()
    }
    if (resources.configuration.orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
        // In landscape it is the activity's window that becomes fullscreen, not the dialog's
        // window.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}

/**
 * 加载View
 */
private fun Activity.loadingView(text:String = "加载中......"): View {
    val view = View.inflate(this, CPResourceUtil.getLayoutId("loading_view"), null)
    val tv1 = view.findViewById<TextView>(CPResourceUtil.getId("tv1"))
    val gifImg = view.findViewById<ImageView>(CPResourceUtil.getId("gifImg"))
    Glide.with(this).load(CPResourceUtil.getDrawableId("loading_gif")).into(gifImg)
    tv1.text = text
    return view
}
