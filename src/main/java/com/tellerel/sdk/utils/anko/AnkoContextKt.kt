@file:JvmName("AnkoContextKt")

package com.tellerel.sdk.utils.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

/**
 * Kotlin version of [Activity.setContentView]. This will set the content view for the
 * corresponding view.
 */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
	createView(AnkoContextImpl(activity, activity, true))

/**
 * Starts the Activity [T] from this Context.
 */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
