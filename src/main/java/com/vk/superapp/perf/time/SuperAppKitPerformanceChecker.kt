package com.vk.superapp.perf.time

import android.content.Context
import com.vk.auth.oauth.UserAgentHelper
import com.vk.stat.sak.model.DebugStatsEventKey
import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

/**
 * Subclasses are singletons, so each one times a single span at a time, and begin overwrites any
 * start already recorded.
 */
abstract class SuperAppKitPerformanceChecker {
    protected abstract val performanceEventType: String
    protected abstract val eventKey: DebugStatsEventKey

    /**
     * Zero means no begin has been recorded.
     */
    protected var timestampStart: Long = 0L
        private set
    protected var timestampFinish: Long = 0L
        private set

    private fun saveResultInBackground(context: Context?) {
        // A null context gives an empty user agent.
        val userAgent = context?.let { UserAgentHelper.getUserAgent(it) }.orEmpty()
        saveResult(userAgent)
        timestampStart = 0L
        timestampFinish = 0L
    }

    fun begin() {
        timestampStart = PerformanceUtils.time()
    }

    fun end(context: Context?) {
        timestampFinish = PerformanceUtils.time()
        // An end without a begin sends nothing and only resets. Otherwise begin at 1000 and end at
        // 1450 send "450".
        if (timestampStart > 0) {
            // Each end creates its own executor, so the saving work runs off the calling thread.
            val executor = SuperappApiCore.executorProvider.newSingleThreadExecutor("SAKPerfChecker_Saver_${javaClass.simpleName}")
            executor.execute {
                saveResultInBackground(context)
            }
        } else {
            timestampStart = 0L
            timestampFinish = 0L
        }
    }

    /**
     * Sends whatever timestamps are held now and does not reset them.
     */
    fun saveResult(userAgent: String) {
        DebugStatsEventBuilder(
            typeDebugStatsItem = SchemeStatSak.TypeDebugStatsItem(
                event = eventKey.eventName,
                type = performanceEventType,
                extra = JSONObject()
                    .put("time", (timestampFinish - timestampStart).toString())
                    .put("user_agent", userAgent)
                    .toString()
            )
        ).buildAndSend()
        WebLogger.d("performance: $performanceEventType time is ${timestampFinish - timestampStart}")
    }
}
