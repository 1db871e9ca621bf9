/*
 * Configures and places floating buttons. build gives a fresh FloatingImp, and its setters record
 * the layout, init hook, listener and flags, each returning the same instance for chaining. create
 * must run before attach, because attach does nothing while no view exists. Each create builds a
 * new CFloatingView and replaces the one held. attach moves that held view onto the given
 * activity's content.
 */
package com.tellerel.sdk.myfloatview

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tellerel.sdk.DdxApplication

/**
 * Builds floating buttons: one configuration, from which each create() makes a new view that
 * attach() puts over an activity's content, in place of a button already there.
 */
object CFloatingManager {

    fun build(): FloatingImp = FloatingImp()

    class FloatingImp {
        private var layout = 0
        private var initViews: CFloatingView.IFloatingViews? = null
        private var listener: CFloatingView.MagnetViewListener? = null
        private var isMovable = false
        private var isHideEdge = false
        private var view: CFloatingView? = null

        fun setLayout(layout: Int) = apply { this.layout = layout }

        fun setInitViews(initViews: CFloatingView.IFloatingViews) = apply { this.initViews = initViews }

        fun setListener(listener: CFloatingView.MagnetViewListener) = apply { this.listener = listener }

        fun setIsMovable(isMovable: Boolean) = apply { this.isMovable = isMovable }

        fun setIsHideEdge(isHideEdge: Boolean) = apply { this.isHideEdge = isHideEdge }

        fun create() = apply {
            // The view is built on the application context rather than an activity, and attach
            // sets its activity.
            view = CFloatingView(DdxApplication.instance(), layout, initViews, listener, isMovable, isHideEdge)
        }

        fun attach(activity: Activity) = apply {
            // Without a prior create, attach leaves everything unchanged.
            val floating = view ?: return@apply
            (floating.parent as? ViewGroup)?.removeView(floating)
            val content = activity.findViewById<FrameLayout>(android.R.id.content)
            (0 until content.childCount).map(content::getChildAt).filterIsInstance<CFloatingView>().forEach(content::removeView)
            floating.activity = activity
            content.addView(
                floating,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }
}
