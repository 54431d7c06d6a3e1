/*
 * Measures a span between begin and end and sends it as a debug stats event. Each subclass
 * supplies the type string and event key. end snapshots the timestamps, resets them and queues
 * sending on a single-thread executor. The JSON extra carries the elapsed time and the user agent.
 */
package com.vk.superapp.perf.time

import android.content.Context
import com.vk.auth.oauth.UserAgentHelper
import com.vk.stat.sak.model.DebugStatsEventKey
import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

abstract class SuperAppKitPerformanceChecker {
    protected abstract val performanceEventType: String
    protected abstract val eventKey: DebugStatsEventKey

    /**
     * Subclasses can read the timestamps but only this class sets them; zero means begin has not
     * run since the last end.
     */
    protected var timestampStart: Long = 0L
        private set
    protected var timestampFinish: Long = 0L
        private set

    /**
     * Created on first use, one per subclass object, with a thread named after that subclass.
     */
    private val saverExecutor by lazy {
        SuperappApiCore.executorProvider.newSingleThreadExecutor("SAKPerfChecker_Saver_${javaClass.simpleName}")
    }

    private fun saveResultInBackground(context: Context?, start: Long, finish: Long) {
        // A null context gives an empty user agent.
        val userAgent = context?.let { UserAgentHelper.getUserAgent(it) }.orEmpty()
        sendResult(start, finish, userAgent)
    }

    fun begin() {
        timestampStart = PerformanceUtils.time()
    }

    fun end(context: Context?) {
        timestampFinish = PerformanceUtils.time()
        // Without an earlier begin nothing is sent, and both values are just cleared.
        if (timestampStart > 0) {
            // The span is taken and reset here, and one shared executor does the saving off the calling thread.
            val start = timestampStart
            val finish = timestampFinish
            timestampStart = 0L
            timestampFinish = 0L
            saverExecutor.execute {
                saveResultInBackground(context, start, finish)
            }
        } else {
            timestampStart = 0L
            timestampFinish = 0L
        }
    }

    fun saveResult(userAgent: String) {
        sendResult(timestampStart, timestampFinish, userAgent)
    }

    /**
     * Time is finish minus start in PerformanceUtils.time() units. Example: begin at 1000 and end
     * at 1250 sends time "250".
     */
    private fun sendResult(start: Long, finish: Long, userAgent: String) {
        DebugStatsEventBuilder(
            typeDebugStatsItem = SchemeStatSak.TypeDebugStatsItem(
                event = eventKey.eventName,
                type = performanceEventType,
                extra = JSONObject()
                    .put("time", (finish - start).toString())
                    .put("user_agent", userAgent)
                    .toString()
            )
        ).buildAndSend()
        WebLogger.d("performance: $performanceEventType time is ${finish - start}")
    }
}
