/*
 * Turns statistics events into JSON payloads tagged with a platform name. generateEvent dispatches
 * by event type to one of four paths: navigation product events, other product events, dev-null
 * custom events and benchmark events. Each path takes a new id from the shared EventState and
 * serializes the event. The product and dev-null paths also link to the previous ids held in the
 * state and write the new id and timestamp back into it. Network-common and network-image
 * benchmarks are first passed to per-type bundles and are emitted as a JSON array only when the
 * bundle returns a packed list. An unknown event type or a thrown error yields empty data.
 */
package com.vk.stat.utils

import com.vk.stat.model.ProductStatEvent
import com.vk.stat.model.StatBenchmarkEvent
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.scheme.SchemeStat.EventBenchmarkMain
import com.vk.stat.scheme.SchemeStat.EventCustomMain
import com.vk.stat.scheme.SchemeStat.EventProductMain
import com.vk.stat.scheme.SchemeStat.EventScreen
import com.vk.stat.scheme.SchemeStat.TypeNavgo
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon
import com.vk.stat.scheme.SchemeStat.TypeNetworkImagesItem
import com.vk.stat.scheme.SchemeStatJson

/**
 * The platform string is wrapped in a new Platform on every returned EventData, including the
 * empty ones.
 */
class VkEventGenerator(private val platform: String = VK_PLATFORM) : EventGenerator {
    /**
     * One bundle per payload type, held by this generator across calls to generateEvent.
     */
    private val commonBundle = EventBundle<TypeNetworkCommon>()
    private val imagesBundle = EventBundle<TypeNetworkImagesItem>()

    /**
     * currentTimeMs is handed to every helper as timeSec, which multiplies it by 1000 for the
     * serialized timestamp; for example, 12 becomes "12000".
     */
    override fun generateEvent(
        currentTimeMs: Long,
        event: StatEvent,
        state: EventState
    ): EventData {
        // Any throwable from building or serializing is printed and turned into empty data, so
        // callers get no exception from here.
        return try {
            when (event) {
                is ProductStatEvent -> {
                    if (event.event is TypeNavgo) {
                        generateNavgoEvent(currentTimeMs, event.screen, event.event, state)
                    } else {
                        generateProductEvent(currentTimeMs, event, state)
                    }
                }
                is StatDevNullEvent -> {
                    generateDevNullEvent(currentTimeMs, event, state)
                }
                is StatBenchmarkEvent -> {
                    generateBenchmarkEvent(currentTimeMs, event, state)
                }
                else -> {
                    // Event types other than the three handled ones produce an empty payload
                    // rather than an error.
                    EventData("", Platform(platform))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            EventData("", Platform(platform))
        }
    }

    private fun generateNavgoEvent(
        timeSec: Long,
        screen: EventScreen,
        navgo: TypeNavgo,
        state: EventState
    ): EventData {
        // Previous ids and timestamps are read from state before update runs, so the new event
        // links to its predecessor rather than to itself.
        val navgo = navgo.copy(
            prevNavGoEventTimestamp = state.prevNavGoEventTimestamp()
        )
        // new navgo event here
        val main = EventProductMain.create(
            id = state.nextId(),
            timestamp = secondsToMillis(timeSec).toString(),
            screen = screen,
            parentEventId = state.prevEventId(),
            parentNavgoId = state.prevNavGoEventId(),
            payload = navgo
        )
        // Only this update passes isNav = true; the product, custom and bundled updates use the
        // default.
        state.update(
            EventState.State(
                id = main.id,
                timestamp = main.timestamp
            ),
            isNav = true
        )
        return EventData(SchemeStatJson.toJson(main), Platform(platform))
    }

    private fun generateProductEvent(
        timeSec: Long,
        event: ProductStatEvent,
        state: EventState
    ): EventData {
        // Linked the same way as a navigation event, but the payload is passed through unchanged
        // and the update is not flagged as navigation.
        val main = EventProductMain.create(
            id = state.nextId(),
            timestamp = secondsToMillis(timeSec).toString(),
            screen = event.screen,
            parentEventId = state.prevEventId(),
            parentNavgoId = state.prevNavGoEventId(),
            payload = event.event
        )
        state.update(
            EventState.State(
                id = main.id,
                timestamp = main.timestamp
            )
        )
        return EventData(SchemeStatJson.toJson(main), Platform(platform))
    }

    private fun <T : EventBenchmarkMain.Payload> generateBundledEvent(
        timeSec: Long,
        payload: T,
        state: EventState,
        bundle: EventBundle<T>
    ): EventData {
        // A null from pack leads to an empty payload, and the state is left untouched.
        val packedList = bundle.pack(timeSec, payload) ?: return EventData(
            "",
            Platform(platform)
        )
        val benchmarkList = mutableListOf<String>()
        // Each packed item gets its own nextId() call in list order, and the state is updated
        // after each one, so the last item's id and timestamp are what remain in the state.
        packedList.forEach {
            val bundledEventMain = EventBenchmarkMain.create(
                id = state.nextId(),
                timestamp = secondsToMillis(it.timestampMs).toString(),
                event = it.event
            )
            val json = SchemeStatJson.toJson(bundledEventMain)
            benchmarkList.add(json)
            state.update(
                EventState.State(
                    id = bundledEventMain.id,
                    timestamp = bundledEventMain.timestamp
                )
            )
        }
        // The element JSON strings are combined into one array, so a single call can carry several
        // benchmark events.
        return EventData(
            SchemeStatJson.toJsonArray(benchmarkList),
            Platform(platform)
        )
    }

    private fun generateBenchmarkEvent(
        timeSec: Long,
        event: StatBenchmarkEvent,
        state: EventState
    ): EventData {
        // Network-common and image payloads are bundled; every other benchmark payload is
        // serialized on its own.
        val eventData = when (val event = event.event) {
            is TypeNetworkCommon -> {
                generateBundledEvent(timeSec, event, state, commonBundle)
            }
            is TypeNetworkImagesItem -> {
                generateBundledEvent(timeSec, event, state, imagesBundle)
            }
            else -> {
                // This branch takes a new id but does not call state.update, so the previous-event
                // state stays as it was.
                val main = EventBenchmarkMain.create(
                    id = state.nextId(),
                    timestamp = secondsToMillis(timeSec).toString(),
                    event = event
                )
                EventData(
                    SchemeStatJson.toJson(main),
                    Platform(platform)
                )
            }
        }
        return eventData
    }

    private fun generateDevNullEvent(
        timeSec: Long,
        event: StatDevNullEvent,
        state: EventState
    ): EventData {
        // The top-level payload is copied before wrapping, so the object passed in is not the one
        // placed into the serialized structure.
        val event = event.event.copy()
        val main = EventCustomMain.create(
            id = state.nextId(),
            timestamp = secondsToMillis(timeSec).toString(),
            event = event
        )
        state.update(
            EventState.State(
                id = main.id,
                timestamp = main.timestamp
            )
        )
        return EventData(SchemeStatJson.toJson(main), Platform(platform))
    }

    /**
     * Plain multiplication: 5 becomes 5000, and a value above Long.MAX_VALUE / 1000 wraps around
     * with no error.
     */
    private fun secondsToMillis(timeSec: Long): Long {
        return timeSec * 1000L
    }

    companion object {
        /**
         * Default platform name, used when the constructor is given none.
         */
        const val VK_PLATFORM = "VK"
    }
}
