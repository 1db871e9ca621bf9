package com.tellerel.sdk.utils.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * Provides the necessary information to build a View.
 *
 * @param T the type of the host onwer that created this context
 */
@AnkoContextDslMarker
interface AnkoContext<out T>: ViewManager {
	/**
	 * Returns the Context.
	 */
	val ctx: Context

	/**
	 * Returns the owner View or Context that created this
	 * context
	 */
	val owner: T

	/**
	 * Returns the first (and perhaps in some cases only) View
	 * that was build
	 */
	val view: View

	override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
		throw UnsupportedOperationException()
	}

	override fun removeView(view: View) {
		throw UnsupportedOperationException()
	}

	companion object {
		/**
		 * Create a fresh new Context around the given Context. If setContentView is true, the
		 * view will automatically called setContentView on the Activity (if, and only if, T is a
		 * descendant of an Activity
		 */
		fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> = AnkoContextImpl(ctx, ctx, setContentView)

		/**
		 * Creates a new context which will simply delegate all view adding
		 * to the given view owner.
		 */
		fun <T: ViewGroup> createDelegate(owner: T): AnkoContext<T> = DelegatingAnkoContext(owner)

		/**
		 * Creates a new Context that can be used multiple times.
		 */
		fun createReusable(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> = ReusableAnkoContext(ctx, ctx, setContentView)

		/**
		 * create a fresh new Context around the given Context, and from the given owner. If the
		 * owner is a View then this View will be returned when calling AnkoContext.view else the
		 * first instance of the View that was actually created is returned. This last part makes
		 * this type of view useableful for creating views OTHER than from an [AnkoComponent]. If setContentView is true, the
		 * view will automatically called setContentView on the Activity (if, and only if, T is a
		 * descendant of an Activity
		 */
		fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> = AnkoContextImpl(ctx, owner, setContentView)

		/**
		 * same as create(), but this one multiple usage type of [ReusableAnkoContext]
		 */
		fun <T> createReusable(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> = ReusableAnkoContext(ctx, owner, setContentView)
	}
}
