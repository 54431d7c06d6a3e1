/*
 * Creates dev-null events for long poll light sync outcomes through two companion factories,
 * succeed and interrupted, which differ only in the payload string. Each clamps its durations to
 * one day, puts them with the network type into a TypeDevNullItem and returns the builder from
 * event, so sending it is left to the caller.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat
import java.util.concurrent.TimeUnit

class LongPollLightSyncMetricsEventBuilder : DevNullEventBuilder() {
    companion object {
        fun succeed(
            syncTime: Long,
            networkType: String,
            currentLiteSyncTimeout: Long,
        ): DevNullEventBuilder {
            // run returns the result of event(...), which must be a DevNullEventBuilder to match
            // the declared return type.
            return LongPollLightSyncMetricsEventBuilder().run {
                // coerceAtMost caps the value at 86,400,000 ms, which fits in Int, so toInt does
                // not wrap; e.g. 100,000,000 becomes 86,400,000, while negative values pass
                // through unchanged.
                val sync = syncTime
                    .coerceAtMost(oneDayMillis)
                    .toInt()
                val fastSyncTimeout = currentLiteSyncTimeout
                    .coerceAtMost(oneDayMillis)
                    .toInt()
                val event = SchemeStat.TypeDevNullItem(
                    DevNullEventKey.LONG_POLL_LITE_SYNC_METRICS.eventName,
                    null,
                    FAST_SYNC_SUCCEED_PAYLOAD,
                    sync,
                    networkType,
                    fastSyncTimeout,
                )
                event(event)
            }
        }

        fun interrupted(
            timeSpend: Long,
            networkType: String,
            currentLiteSyncTimeout: Long,
        ): DevNullEventBuilder {
            return LongPollLightSyncMetricsEventBuilder().run {
                // Same one-day clamping as in succeed, applied to timeSpend.
                val sync = timeSpend
                    .coerceAtMost(oneDayMillis)
                    .toInt()
                val fastSyncTimeout = currentLiteSyncTimeout
                    .coerceAtMost(oneDayMillis)
                    .toInt()
                val event = SchemeStat.TypeDevNullItem(
                    DevNullEventKey.LONG_POLL_LITE_SYNC_METRICS.eventName,
                    null,
                    FAST_SYNC_INTERRUPTED_PAYLOAD,
                    sync,
                    networkType,
                    fastSyncTimeout,
                )
                event(event)
            }
        }

        /**
         * Computed once on first use; one day is 86,400,000 ms.
         */
        private val oneDayMillis by lazy { TimeUnit.DAYS.toMillis(1) }

        private const val FAST_SYNC_SUCCEED_PAYLOAD = "light_sync_succeed"
        private const val FAST_SYNC_INTERRUPTED_PAYLOAD = "light_sync_interrupted"
    }
}
