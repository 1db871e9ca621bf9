// Stand-in for the unserved com.zhy image loader: hands each load on to Glide.
package com.zhy.base.imageloader

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor(private val activity: Activity) {
    companion object {
        @JvmStatic
        fun with(activity: Activity) = ImageLoader(activity)
    }

    fun load(url: String, imageView: ImageView) {
        Glide.with(activity).load(url).into(imageView)
    }
}
