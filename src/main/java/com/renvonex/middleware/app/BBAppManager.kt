/*
 * Tracks live activities in creation order through activity lifecycle callbacks, which fill the
 * list only once this instance is registered with the Application. The newest entry is
 * currentActivity, and finishToActivity finishes everything created after the newest activity of a
 * given class.
 */
package com.renvonex.middleware.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The stack of open activities, kept by the application's lifecycle callbacks. */
class BBAppManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    val currentActivity: Activity?
        get() = activities.lastOrNull()

    /** Finishes every activity above the newest one of [cls]. */
    fun finishToActivity(cls: Class<*>) {
        val index = activities.indexOfLast { cls.isInstance(it) }
        if (index < 0) return
        // E.g. with the stack [A, B, C, D] and cls B, index is 1, so C and D finish; drop copies
        // the tail, and each activity leaves the list later in onActivityDestroyed.
        activities.drop(index + 1).forEach { it.finish() }
    }

    fun backToActivity(cls: Class<*>) = finishToActivity(cls)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @get:JvmName("instance")
        val instance: BBAppManager by lazy { BBAppManager() }

        fun getInstance(): BBAppManager = instance

        fun getInstanceLazy(): BBAppManager = instance
    }
}
