/*
 * Holds the event, push token hash, campaign id and account taken from a push analytics URL, and
 * parses them only for "open" events.
 */
package ru.pelraro.util

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AnalyticUrlRequest

@LogConfig(logTag = "PushAnalyticUrlData", logLevel = Level.D)
data class PushAnalyticUrlData(
    val event: String,
    val pushTokenHash: String,
    val campaignId: String,
    val account: String
) {
    companion object {
        private val log = Log.getLog(AnalyticUrlRequest::class.java)

        @JvmStatic
        fun parseUrl(url: String?): PushAnalyticUrlData? {
            return try {
                with(Uri.parse(url)) {
                    val event = pathSegments[2] ?: return null

                    when {
                        event.isEmpty() -> {
                            log.d("event field is empty")
                            return null
                        }

                        event != "open" -> {
                            log.d("it's not \"open\" event")
                            return null
                        }
                    }

                    PushAnalyticUrlData(
                        event,
                        getQueryParameter("push_token_hash") ?: return null,
                        getQueryParameter("campaign_id") ?: return null,
                        pathSegments[6] ?: return null
                    )
                }
            } catch (e: Exception) {
                // Any exception while parsing, such as a path with fewer than seven segments, is
                // logged as a warning and yields null.
                log.w("parsing PushAnalyticUrlData failed", e)
                null
            }
        }
    }
}
