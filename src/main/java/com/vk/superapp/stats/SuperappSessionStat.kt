package com.vk.superapp.stats

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vk.superapp.core.SuperappConfig
import java.util.UUID

/**
 * The app's sessions as the kit's stats name them: a session starts when the app comes to the
 * foreground (its first activity starts) and gets a new [sessionId]; [appInfo] is the app it counts.
 */
object SuperappSessionStat {

    @Volatile
    var sessionId: String = UUID.randomUUID().toString()
        private set

    @Volatile
    var sessionStartMs: Long = System.currentTimeMillis()
        private set

    @Volatile
    var appInfo: SuperappConfig.AppInfo? = null
        private set

    private var startedActivities = 0
    private var initialized = false

    /** Counts the sessions of [application]; later calls keep the first set-up. */
    @Synchronized
    fun initSession(application: Application, appInfo: SuperappConfig.AppInfo) {
        this.appInfo = appInfo
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) = onStarted()

            override fun onActivityStopped(activity: Activity) = onStopped()

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    @Synchronized
    private fun onStarted() {
        if (startedActivities++ == 0) {
            sessionId = UUID.randomUUID().toString()
            sessionStartMs = System.currentTimeMillis()
        }
    }

    @Synchronized
    private fun onStopped() {
        if (startedActivities > 0) startedActivities--
    }
}
