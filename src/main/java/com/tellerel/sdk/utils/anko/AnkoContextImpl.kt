/*
 * addView keeps the first non-null view and, when setContentView is true, climbs the context's
 * wrapper chain to the Activity and makes that view its content. A later view goes to
 * alreadyHasView, which throws unless a subclass overrides it, and reading view before any add
 * throws.
 */
package com.tellerel.sdk.utils.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

/**
 * The AnkoContext that holds the one view added to it, and with [setContentView] makes that view
 * the content of the Activity behind [ctx].
 */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        // If an override of alreadyHasView returns normally, the new view replaces the stored one.
        if (myView != null) alreadyHasView()
        myView = view
        if (setContentView) setContent(ctx, view)
    }

    private fun setContent(context: Context, view: View) {
        // Activity is tested before ContextWrapper because an Activity is also a ContextWrapper.
        when (context) {
            is Activity -> context.setContentView(view)
            is ContextWrapper -> setContent(context.baseContext, view)
            else -> throw IllegalStateException("Context is not an Activity, can't set content view")
        }
    }

    open fun alreadyHasView(): Unit = throw IllegalStateException("View is already set: $myView")
}
