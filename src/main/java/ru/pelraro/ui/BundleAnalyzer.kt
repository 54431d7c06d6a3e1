/*
 * Wraps AnalyzeBundleCommand for one activity. The tech-stat config, a readable name (the log
 * name, or else the class name) and the request arbiter are resolved once at construction, and
 * each analyze call builds a fresh command with the application context and executes it through
 * the arbiter.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class BundleAnalyzer(private val activity: Activity) {

    private val techStatConfig = Locator.from(activity).locate(ConfigurationRepository::class.java).configuration.techStatConfig
    private val readableName = Log.getLogName(activity.javaClass.name) ?: activity.javaClass.name
    private val requestArbiter = Locator.locate(activity, RequestArbiter::class.java)

    fun analyze(bundle: Bundle) {
        AnalyzeBundleCommand
            .Params(readableName, bundle, techStatConfig)
            .let { AnalyzeBundleCommand(activity.applicationContext, it) }
            .execute(requestArbiter)
    }
}
