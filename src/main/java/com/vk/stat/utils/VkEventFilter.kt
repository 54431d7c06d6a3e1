/*
 * Decides which statistics events may be sent. Anonymous events pass only through a fixed
 * allowlist of product actions and four benchmark kinds. All other events go through checkEvent,
 * which admits important benchmarks, product events whose lowercased type name is in the
 * configured set (or any product event when the set is empty), and dev-null events. Network
 * benchmarks pass only while their time window is open; each window is a deadline in seconds held
 * in a mutable field and is reset to 0 once it has passed or by clear(). Companion helpers find
 * the filter installed on Stat, directly or inside a composite filter, and query its windows.
 */
package com.vk.stat.utils

import android.util.Log
import com.vk.stat.Stat
import com.vk.stat.model.ProductStatEvent
import com.vk.stat.model.StatBenchmarkEvent
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.model.VKStatEvent
import com.vk.stat.model.isImportantBenchmark
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.time.DefaultTimeProvider
import java.util.Locale

/**
 * Entries are matched against type names lowercased with Locale.US, so an entry needs to be
 * lowercase to ever match; an empty list admits every product event.
 */
open class VkEventFilter(filteredEvents: List<String> = mutableListOf()) : EventFilter {
    private val timeProvider = DefaultTimeProvider()
    /**
     * When true, all three network windows count as open whatever their deadlines are.
     */
    var isForceSendNetworkStat = false
    private val filteredEvents = hashSetOf<String>()
    /**
     * Deadlines are in whole seconds of the time provider's clock, and 0 means the window is
     * closed.
     */
    var sendNetworkEventsUntil = 0L
    var sendImageNetworkEventsUntil = 0L
    var sendAudioNetworkEventsUntil = 0L

    init {
        this.filteredEvents.addAll(filteredEvents)
        clear()
    }

    /**
     * Returns false for as long as the common network window is open; the check it calls may also
     * reset an expired deadline to 0 as a side effect.
     */
    override fun canLogEvents(): Boolean {
        return !isNetworkEventsAvailable()
    }

    /**
     * Anonymous events never reach checkEvent. Only a product event with a TypeAction payload, or
     * a benchmark flagged as open-with-url, install referrer, app starts or API loading, passes;
     * anything else is logged and rejected.
     */
    override fun isAvailable(event: StatEvent, anonymousEvent: Boolean): Boolean {
        if (anonymousEvent) {
            val alloweAnonyousEvent =
                when (event) {
                    is ProductStatEvent -> event.event is SchemeStat.TypeAction
                    is StatBenchmarkEvent ->
                        event.isOpenWithUrl
                            || event.isInstallReferrer
                            || event.isAppStarts
                            || event.isLoadingApi
                    else -> false
                }
            if (!alloweAnonyousEvent) {
                Log.w("Stat", "Trying to send not allowed anonymous event $event")
            }
            return alloweAnonyousEvent
        }
        return checkEvent(event)
    }

    /**
     * Checks run in order and the first accepting one wins, so an important benchmark passes
     * before any window is consulted. A product event rejected by the name set falls through to
     * the remaining type checks and ends at false. For a benchmark, the common network flag takes
     * precedence over audio, then image, and a benchmark with none of these flags is rejected.
     */
    protected fun checkEvent(event: StatEvent): Boolean {
        if (event is VKStatEvent) {
            if (event.isImportantBenchmark()) return true
        }
        if (event is ProductStatEvent) {
            val isAllowed = filteredEvents.isEmpty() ||
                filteredEvents.contains(event.type.name.lowercase(Locale.US))
            if (isAllowed) return true
        }
        if (event is StatDevNullEvent) {
            return true
        }
        if (event is StatBenchmarkEvent) {
            if (event.isNetworkCommon) {
                return isNetworkEventsAvailable()
            } else if (event.isAudioNetworkItem) {
                return isAudioNetworkEventsAvailable()
            } else if (event.isImageNetworkItem) {
                return isImageNetworkEventsAvailable()
            }
        }
        return false
    }

    internal fun isNetworkEventsAvailable(): Boolean {
        if (isForceSendNetworkStat) {
            return true
        }
        // Only a positive deadline is checked here, so a negative value is left in place and reads
        // as closed.
        if (sendNetworkEventsUntil > 0) {
            // Milliseconds are cut to whole seconds before comparing. At 5_500 ms the value is 5,
            // so a deadline of 6 is still open; at 6_000 ms it is not, and the deadline is reset.
            if (timeProvider.currentTimeMs() / 1_000 < sendNetworkEventsUntil) {
                return true
            }
            sendNetworkEventsUntil = 0
        }
        return false
    }

    internal fun isImageNetworkEventsAvailable(): Boolean {
        if (isForceSendNetworkStat) {
            return true
        }
        // Unlike the common window, any non-zero deadline is checked here, so a negative one is
        // reset to 0 on the first call.
        if (sendImageNetworkEventsUntil != 0L) {
            if (timeProvider.currentTimeSecs() < sendImageNetworkEventsUntil) {
                return true
            }
            sendImageNetworkEventsUntil = 0
        }
        return false
    }

    internal fun isAudioNetworkEventsAvailable(): Boolean {
        if (isForceSendNetworkStat) {
            return true
        }
        if (sendAudioNetworkEventsUntil != 0L) {
            if (timeProvider.currentTimeSecs() < sendAudioNetworkEventsUntil) {
                return true
            }
            sendAudioNetworkEventsUntil = 0
        }
        return false
    }

    /**
     * Reports true whenever any name was supplied, whatever the names are.
     */
    override fun disallowProductEventsSend(): Boolean {
        return filteredEvents.isNotEmpty()
    }

    override fun clear() {
        sendNetworkEventsUntil = 0L
        sendImageNetworkEventsUntil = 0L
        sendAudioNetworkEventsUntil = 0L
    }

    companion object {

        /**
         * Returns the installed filter itself if it is a VkEventFilter, else the first
         * VkEventFilter inside a CompositeEventFilter, else null.
         */
        private fun findFilter(): VkEventFilter? {
            val statFilter = Stat.eventFiler
            return (statFilter as? VkEventFilter) ?: (statFilter as? CompositeEventFilter)?.filters?.find { it is VkEventFilter } as? VkEventFilter
        }

        /**
         * Each static check answers false when no VkEventFilter can be found on Stat.
         */
        fun isNetworkEventsAvailable(): Boolean {
            val filter = findFilter()
            return filter?.isNetworkEventsAvailable() ?: false
        }

        fun isImageNetworkEventsAvailable(): Boolean {
            val filter = findFilter()
            return filter?.isImageNetworkEventsAvailable() ?: false
        }

        fun isAudioNetworkEventsAvailable(): Boolean {
            val filter = findFilter()
            return filter?.isAudioNetworkEventsAvailable() ?: false
        }
    }
}
