package com.tellerel.sdk.utils.anko

import android.view.View

/**
 * Represents a layout component that can create and return its UI.
 *
 * @param T the type of the owner View/Context
 */
interface AnkoComponent<in T> {
	/**
	 * Create a UI for the given context. The context can be a [Context], [Activity],
	 * [ViewGroup] instance or any instance that implements the [AnkoContext] interface.
	 *
	 * @param ui the context to create this UI for.
	 * @return the view instance for the given context.
	 */
	fun createView(ui: AnkoContext<T>): View
}
