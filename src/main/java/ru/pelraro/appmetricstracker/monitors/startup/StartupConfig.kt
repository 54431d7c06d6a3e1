package ru.pelraro.appmetricstracker.monitors.startup

import android.app.Activity
import kotlin.reflect.KClass

/** The activities whose first resume ends the startup timer; empty means every activity. */
class StartupConfig private constructor(val trackedActivities: Set<KClass<out Activity>>) {

    class Builder {

        private val trackedActivities = mutableSetOf<KClass<out Activity>>()

        fun addActivity(activity: KClass<out Activity>) {
            trackedActivities.add(activity)
        }

        fun build(): StartupConfig {
            return StartupConfig(trackedActivities.toSet())
        }
    }
}
