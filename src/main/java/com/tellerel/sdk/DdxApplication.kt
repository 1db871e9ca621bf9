/*
 * Sets up process-wide state when the app starts: onCreate stores the application in the companion
 * so instance() can return it, initialises APreference with the name "ddx", and then registers
 * activity lifecycle callbacks.
 */
package com.tellerel.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.tellerel.sdk.utils.atools.APreference

class DdxApplication :  Application() {

    companion object{

        val activitys = arrayListOf<Activity>()

        /**
         * This is assigned only in onCreate, so calling instance() before the application has been
         * created throws UninitializedPropertyAccessException.
         */
        private lateinit var app: Context

        var screenContent: Int = 0

        @JvmStatic
        public fun instance(): Context {
            return app
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This is set first, so instance() works for the code that runs after it.
        app = this
        APreference.init(this,"ddx")
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks{
            override fun onActivityPaused(activity: Activity?) {
            }
            override fun onActivityResumed(activity: Activity?) {
                "onActivityResumed--${activity?.localClassName}"
            }
            override fun onActivityStarted(activity: Activity?) {
            }
            override fun onActivityDestroyed(activity: Activity?) {
            }
            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }
            override fun onActivityStopped(activity: Activity?) {
            }
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            }
        })
    }
}
