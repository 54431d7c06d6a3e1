/*
 * Collects statistics events, filters them, turns them into per-platform data, stores them, and
 * later sends the stored batches through the configured sender. A `save` call checks `isEnable`
 * and the event filter, then runs the generator, on `saveExecutor` when the caller is on the main
 * thread and on the caller's own thread otherwise. The storage write is then queued on
 * `actionExecutor`. Sending starts from daemon tasks: it goes through `actionExecutor`, then
 * `sendExecutor`, then a restore/send/remove loop for each platform. All state is held in
 * singleton fields, so `setTestSettings` must come before `initialize`, and with no event filter
 * set every event is dropped.
 */
package com.vk.stat

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.vk.stat.model.StatEvent
import com.vk.stat.send.EmptyEventSender
import com.vk.stat.send.EventSender
import com.vk.stat.senddaemon.OneTimeTask
import com.vk.stat.senddaemon.RealSendDaemon
import com.vk.stat.senddaemon.RecurringSendTask
import com.vk.stat.senddaemon.SendDaemon
import com.vk.stat.storage.DatabaseStorage
import com.vk.stat.storage.Storage
import com.vk.stat.strategy.ObsoleteEventsStrategy
import com.vk.stat.time.DefaultTimeProvider
import com.vk.stat.time.TimeProvider
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

object Stat {

    const val TAG = "Stat"

    /**
     * Null until `initialize` runs; `isEnable` is just a null check on this field.
     */
    private var currentSettings: Settings? = null
    /**
     * Read only inside `initialize`, so it has no effect if set after that call.
     */
    private var testSettings: TestSettings? = null
    /**
     * Holds events for saving and sending; it may be a test storage. Event state is always
     * restored and saved through `databaseStorage` instead.
     */
    private var storage: Storage? = null
    private var databaseStorage: DatabaseStorage? = null

    /**
     * Written by callers and read from executor threads, hence volatile. While it is null, `save`
     * stores nothing.
     */
    @Volatile
    private var eventFilter: EventFilter? = null

    @Volatile
    private var netSendingDisabled: Boolean = false

    private val defaultThreadPoolFactory = { threadName: String ->
        Executors.newSingleThreadExecutor { r -> Thread(r, threadName) }
    }

    /**
     * Replaced in `initialize` before any lazy executor below is first touched there, so the
     * executors are built by the settings' factory.
     */
    private var threadPoolFactory: (String) -> ExecutorService = defaultThreadPoolFactory

    /**
     * `restoreState` replaces the whole reference rather than calling `set`, so the field itself
     * is volatile. Product events read their generation state from here.
     */
    @Volatile
    @VisibleForTesting
    internal var state = AtomicReference(EventState())

    @Volatile
    @VisibleForTesting
    internal var stateBenchmark = AtomicReference(EventState())

    /**
     * Runs storage writes, removals, and state restore and save. With the default single-thread
     * factory, tasks run in submit order, so the restore queued by `initialize` comes before any
     * stored event.
     */
    private val actionExecutor by lazy { threadPoolFactory("VKStatsActionThread") }

    /**
     * Network sends run here rather than on `actionExecutor`. `removeStoredEvents` blocks while
     * waiting on `actionExecutor`, and calling it from that same thread would only end at the 10 s
     * timeout.
     */
    private val sendExecutor by lazy { threadPoolFactory("VKStatsSendThread") }

    private val saveExecutor by lazy { threadPoolFactory("VKStatsSaveThread") }

    internal var settings: Settings?
        get() = currentSettings
        set(value) {
            currentSettings = value
        }

    private var sendDaemon: SendDaemon? = null

    /**
     * Fields are set in order: storage, factory, settings, then the daemon. `restoreState` needs
     * the settings already in place, or it does nothing.
     */
    fun initialize(context: Context, settings: Settings) {
        Log.i(TAG, "initialize stat engine")
        databaseStorage = DatabaseStorage(context, settings.obsoleteEventsStrategyProvider)
        storage = testSettings?.testStorage ?: databaseStorage
        threadPoolFactory = settings.singleThreadPoolFactory
        currentSettings = settings
        // For unit tests, an empty daemon replaces the recurring product and benchmark send tasks.
        sendDaemon = if (testSettings?.unitTestStats == true) {
            restoreState()
            SendDaemon.EmptySendDaemon()
        } else {
            restoreState()
            RealSendDaemon(
                listOf(
                    RecurringSendTask(
                        false,
                        settings.sendProductDelayMs,
                        ::sendProductEvents
                    ),
                    RecurringSendTask(
                        false,
                        settings.sendBenchmarkDelayMs,
                        ::sendBenchmarkEvents
                    )
                )
            )
        }
        // The delays are passed as plain `Long` values here, so changing them on `Settings` after
        // this call does not change the tasks already built.
        startSendDaemon()
    }

    fun isEnable() = currentSettings != null

    /**
     * Only sending is blocked; events keep being saved and build up in storage until sending is
     * enabled again.
     */
    fun netSendingEnabled(enabled: Boolean) {
        netSendingDisabled = !enabled
    }

    @VisibleForTesting
    internal fun restoreState() {
        // Each restore falls back to an empty `EventState` on its own, so a failure in the product
        // state does not stop the benchmark restore.
        actionExecutor.submit {
            settings?.also { settings ->
                state = try {
                    AtomicReference(
                        databaseStorage?.restoreState(
                            isProduct = true,
                            platforms = settings.platforms
                        ) ?: EventState()
                    )
                } catch (e: Throwable) {
                    Log.w(TAG, e)
                    AtomicReference(EventState())
                }
                stateBenchmark = try {
                    AtomicReference(
                        databaseStorage?.restoreState(
                            isProduct = false,
                            platforms = settings.platforms
                        ) ?: EventState()
                    )
                } catch (e: Throwable) {
                    Log.w(TAG, e)
                    AtomicReference(EventState())
                }
            }
        }
    }

    fun flush() {
        Log.i(TAG, "flush all stored events!")
        // Adds a zero-delay one-time task that sends both product and benchmark queues, passing on
        // whatever `important` flag the daemon supplies.
        sendDaemon?.addTask(
            OneTimeTask(
                false,
                0L,
                { important: Boolean ->
                    sendProductEvents(important)
                    sendBenchmarkEvents(important)
                }
            )
        )
    }

    @JvmStatic
    @VisibleForTesting
    fun startSendDaemon() {
        Log.i(TAG, "startSendDaemon")
        // A null daemon gives null for `isStarted`, which is not equal to false, so nothing starts
        // before `initialize`.
        if (isEnable() && sendDaemon?.isStarted == false) {
            sendDaemon?.start()
        }
    }

    internal fun save(
        event: StatEvent,
        important: Boolean,
        saveState: Boolean = false,
        delayedTimestamp: Long? = null
    ) {
        var needToSaveEvent = false
        if (isEnable()) {
            // The filter receives "not logged in": a provider returning false makes the second
            // argument true.
            val loggedIn = currentSettings?.loggedInStateProvider?.invoke()
            needToSaveEvent = eventFilter?.isAvailable(event, loggedIn != true) ?: false
        }
        if (needToSaveEvent.not()) {
            return
        }
        val productStatEvent = event.isProductStatEvent()
        // A non-null `delayedTimestamp` backdates the event. `currentSettings` is only read here
        // after `isEnable` returned true above.
        val usingTime = delayedTimestamp ?: currentSettings!!.timeProvider.currentTimeMs()
        // The state snapshot is taken on the caller's thread at save time, before any thread hop.
        val usingState = (if (productStatEvent) this.state else this.stateBenchmark).get()
        val generator = currentSettings?.eventGenerator
            ?: throw IllegalStateException("Null event generator!")

        // Off the main thread, generation runs on the caller's thread, and so does the wait of up
        // to 2 s for `storeImmediately` events.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            saveExecutor.execute {
                generateAndSaveEvent(
                    generator,
                    usingTime,
                    event,
                    usingState,
                    important,
                    productStatEvent,
                    saveState
                )
            }
        } else {
            generateAndSaveEvent(
                generator,
                usingTime,
                event,
                usingState,
                important,
                productStatEvent,
                saveState
            )
        }
    }

    private fun generateAndSaveEvent(
        generator: EventGenerator,
        customTime: Long,
        event: StatEvent,
        state: EventState,
        important: Boolean,
        productStatEvent: Boolean,
        updateState: Boolean
    ) {
        val eventData = generator.generateEvent(
            customTime,
            event,
            state
        )
        // Events whose generated platform is `NO_PLATFORM` are dropped with a warning and never
        // stored.
        if (hasKnownPlatform(eventData)) {
            saveEventDataAsync(
                important,
                productStatEvent,
                updateState,
                event,
                eventData
            )
        }
    }

    private fun saveEventDataAsync(
        important: Boolean,
        productStatEvent: Boolean,
        updateState: Boolean,
        event: StatEvent,
        eventData: EventData
    ) {
        val task = Runnable {
            saveEventData(eventData, important, productStatEvent)
        }

        // The save is always queued. Only `storeImmediately` events wait for it, and `runCatching`
        // swallows a timeout or a failure of that wait.
        val immediateTask = actionExecutor.submit(task)
        if (event.storeImmediately) {
            // wait briefly so that the event is stored before going on
            runCatching {
                immediateTask.get(2000, TimeUnit.MILLISECONDS)
            }
        }
        // Queued on the same executor after the save task, so the state write follows the event
        // write.
        if (updateState) {
            saveState(eventData.platform)
        }
    }

    private fun hasKnownPlatform(eventData: EventData): Boolean {
        val hasNoPlatform = eventData.platform.value == "NO_PLATFORM"
        if (hasNoPlatform) {
            Log.w(TAG, "No suitable event generator found for event, saving cancelled")
        }
        return !hasNoPlatform
    }

    private fun sendProductEvents(important: Boolean) {
        sendStoredEventsIfEnabled(important, true)
    }

    private fun sendBenchmarkEvents(important: Boolean) {
        sendStoredEventsIfEnabled(important, false)
    }

    private fun sendStoredEventsIfEnabled(important: Boolean, isProduct: Boolean) {
        // Checked on the daemon's thread before queuing; `sendOrRemoveEvents` checks storage and
        // the network flag again on the action thread.
        if (!isEnable()) {
            return
        }
        actionExecutor.submit {
            sendOrRemoveEvents(isProduct, important)
        }
    }

    private fun sendOrRemoveEvents(isProduct: Boolean, important: Boolean) {
        try {
            if (storage == null) {
                return
            }
            if (netSendingDisabled) {
                return
            }

            // When the filter forbids product sending, the stored product events are deleted
            // rather than left to pile up. Benchmark events are never removed this way.
            if (isProduct && eventFilter?.disallowProductEventsSend() == true) {
                storage?.removeAll(important, isProduct)
            } else {
                sendEvents(important, isProduct)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "restore events error=$e")
        }
    }

    private fun sendEvents(important: Boolean, isProduct: Boolean) {
        sendExecutor.execute {
            sendPlatformEvents(important, isProduct)
        }
    }

    @VisibleForTesting
    internal fun doSendPlatform(
        settings: Settings,
        important: Boolean,
        isProduct: Boolean,
        platform: Platform
    ) {
        // Sends one batch per call, unless `shouldSendStatEntirely` is true and the restored batch
        // hit the storage limit; then it restores and sends the next batch, repeating until a
        // batch is under the limit or a send fails.
        var restoredData: Storage.StorageData?
        do {
            restoredData = storage?.restore(important, isProduct, platform)
            // No storage or nothing restored: nothing to send
            if (restoredData == null) {
                break
            }
            // If we restored empty data, we should remove it from the storage
            // and finish all sending
            if (restoredData.data.isNullOrEmpty()) {
                // Removes whatever indexes the empty result carries, so empty entries are not
                // restored again on every pass.
                removeStoredEvents(important, isProduct, restoredData)
                break
            }
            // otherwise we can send to network
            val success = settings.eventSender.send(
                data = restoredData.data,
                platform = platform
            )
            if (success) {
                removeStoredEvents(important, isProduct, restoredData)
                // Product sends are always logged; benchmark sends are logged only when the filter
                // allows it.
                if (isProduct || eventFilter?.canLogEvents() == true) {
                    Log.i(
                        TAG,
                        "send events=" + restoredData.indexes?.size + ", DATA=" +
                                restoredData.data.joinToString(",")
                    )
                }
            } else {
                // On a failed send, only the obsolete indexes are removed. The rest of the batch
                // stays stored for the next attempt.
                removeStoredEvents(
                    important,
                    isProduct,
                    Storage.StorageData(
                        obsoleteIndexes = restoredData.obsoleteIndexes
                    )
                )
                break
            }
        } while (settings.shouldSendStatEntirely() && restoredData.hitLimit)
    }

    private fun sendPlatformEvents(important: Boolean, isProduct: Boolean) {
        try {
            val settings = currentSettings
            if (settings != null) {
                // Platforms are handled in list order. An exception from one platform skips every
                // later platform, because the catch surrounds the whole loop.
                for (platform in settings.platforms) {
                    doSendPlatform(settings, important, isProduct, platform)
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Send events error=$e")
        }
    }

    @VisibleForTesting
    internal fun saveState(platform: Platform) {
        actionExecutor.submit {
            try {
                databaseStorage?.saveState(
                    state = state.get(),
                    isProduct = true,
                    platform = platform
                )
            } catch (e: Throwable) {
                Log.w(Stat::class.java.simpleName, e)
            }
            try {
                databaseStorage?.saveState(
                    state = stateBenchmark.get(),
                    isProduct = false,
                    platform = platform
                )
            } catch (e: Throwable) {
                Log.w(TAG, e)
            }
        }
    }

    private fun saveEventData(calculatedEventData: EventData, important: Boolean, isProduct: Boolean) {
        // Empty generated data is neither stored nor able to schedule an immediate send.
        if (calculatedEventData.data.isEmpty()) {
            return
        }
        storage?.save(important, isProduct, calculatedEventData)
        if (isProduct || eventFilter?.canLogEvents() == true) {
            // The size is a character count divided by 1024 with integer division; for example,
            // 3000 characters are logged as 2 kB.
            Log.i(TAG, "save data=${calculatedEventData.data} length=" +
                    "${calculatedEventData.data.length / 1024} kB")
        }
        // An important event of either kind schedules a zero-delay one-time task that runs only
        // `sendProductEvents`.
        if (important) {
            sendDaemon?.addTask(
                OneTimeTask(
                    true,
                    0L,
                    ::sendProductEvents
                )
            )
        }
    }

    /**
     * Clears the filter and the storage; the in-memory event state references are left unchanged.
     */
    fun clear() {
        eventFilter?.clear()
        storage?.clear()
    }

    fun setEventFilter(filter: EventFilter) {
        this.eventFilter = filter
    }

    private fun removeStoredEvents(
        important: Boolean,
        isProduct: Boolean,
        restoredData: Storage.StorageData
    ) {
        try {
            // Blocks the send thread for up to 10 s. Only a timeout triggers `clear`; any other
            // failure propagates up to the catch in `sendPlatformEvents`.
            actionExecutor.submit {
                removeStoredData(important, isProduct, restoredData)
            }.get(10000, TimeUnit.MILLISECONDS)
        } catch (ignoredException: TimeoutException) {
            // events could not be removed in time, so the whole storage is cleared
            clear()
        }
    }

    private fun removeStoredData(
        important: Boolean,
        isProduct: Boolean,
        restoredData: Storage.StorageData
    ) {
        storage?.remove(important, isProduct, restoredData)
    }

    /**
     * Read-only view of the current event filter, kept under this name.
     */
    val eventFiler: EventFilter?
        get() = eventFilter

    fun timeProvider(): TimeProvider {
        // Before `initialize`, each call returns a new `DefaultTimeProvider`.
        return currentSettings?.timeProvider ?: DefaultTimeProvider()
    }

    @VisibleForTesting
    fun setTestSettings(testSettings: TestSettings) {
        this.testSettings = testSettings
    }

    /**
     * Holds the configuration for the engine. `initialize` copies the thread pool factory and send
     * delays out of it, while the other members are read on each use.
     */
    class Settings(
        val eventGenerator: EventGenerator,
        val platforms: List<Platform>,
        val loggedInStateProvider: () -> Boolean = { false },
        val eventSender: EventSender = EmptyEventSender(),
        val timeProvider: TimeProvider = DefaultTimeProvider(),
        val singleThreadPoolFactory: (String) -> ExecutorService = defaultThreadPoolFactory,
        val logOrFailProvider: ((Throwable) -> Unit)? = null,
        val obsoleteEventsStrategyProvider: () -> ObsoleteEventsStrategy = { ObsoleteEventsStrategy.DEFAULT },
        val sendStatEntirelyProvider: () -> Boolean = { false }
    ) {
        // Defaults are 120 000 ms for product sends and 45 000 ms for benchmark sends.
        var sendProductDelayMs: Long = TimeUnit.SECONDS.toMillis(120L)
        var sendBenchmarkDelayMs: Long = TimeUnit.SECONDS.toMillis(45L)

        // Sets both delays to 1000 ms, which only takes effect if called before `initialize`.
        fun sendImmediate() {
            sendProductDelayMs = TimeUnit.SECONDS.toMillis(1L)
            sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(1L)
        }

        fun shouldSendStatEntirely(): Boolean {
            // Invoked again on every loop iteration in `doSendPlatform`, so its answer can change
            // during a single send.
            return sendStatEntirelyProvider.invoke()
        }
    }

    /**
     * `unitTestStats` selects the empty daemon, and `testStorage`, when non-null, replaces the
     * database as event storage.
     */
    data class TestSettings(
        val unitTestStats: Boolean = false,
        val unitTestUiTracking: Boolean = false,
        val testStorage: Storage? = null
    )
}
