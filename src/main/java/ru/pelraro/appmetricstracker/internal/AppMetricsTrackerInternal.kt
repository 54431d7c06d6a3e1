/*
 * Builds and runs the metrics tracker. On construction it registers a serializer for each metric
 * type with the session store, then creates the monitors. The summary-traffic monitor is added
 * only when that data is available. All work runs as coroutines in the tracker scope: saved
 * metrics go to the session store, which calls back into onMetricsUpdated to notify listeners. The
 * caller must invoke init() to open storage, record the previous exit reason, send and then reset
 * the last persisted session, and finally attach app-state tracking.
 */
package ru.pelraro.appmetricstracker.internal

import android.app.Application
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.MonitorNotFoundException
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.internal.appstate.AppStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.appstate.AppStateManager
import ru.pelraro.appmetricstracker.internal.appstate.ScreenStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.async.AppTrackerScope
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.internal.session.SessionStore
import ru.pelraro.appmetricstracker.internal.session.storage.DatabaseSessionStorage
import ru.pelraro.appmetricstracker.internal.session.storage.PrefsPersistentStorage
import ru.pelraro.appmetricstracker.internal.util.isSummaryTrafficAvailable
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.anrmonitor.ANRMonitor
import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeMetric
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeSizeMonitor
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMetric
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMonitor
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMetric
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMonitor
import ru.pelraro.appmetricstracker.monitors.session.CrashMonitor
import ru.pelraro.appmetricstracker.monitors.session.SessionCrashMetric
import ru.pelraro.appmetricstracker.monitors.session.SessionTypeMetric
import ru.pelraro.appmetricstracker.monitors.session.SessionTypeMonitor
import ru.pelraro.appmetricstracker.monitors.sessionduration.SessionDurationMetric
import ru.pelraro.appmetricstracker.monitors.sessionduration.SessionDurationMonitor
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric
import ru.pelraro.appmetricstracker.monitors.startup.StartupMetric
import ru.pelraro.appmetricstracker.monitors.startup.StartupMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMonitor

/**
 * sessionMetricsSender has no default and comes after the defaulted parameters, so a caller
 * relying on the defaults must pass it by name.
 */
internal class AppMetricsTrackerInternal(
    private val app: Application,
    private val config: TrackerConfig = TrackerConfig.Builder().build(),
    private val sessionStorage: DatabaseSessionStorage = DatabaseSessionStorage(
        app
    ),
    private val dispatchers: DispatchersProvider = DispatchersProvider.getInstance(),
    private val sessionMetricsSender: SessionMetricsSender
) : AppMetricsTracker {

    /**
     * Every launch in this class, including listener notification, runs in this scope.
     */
    override val scope = AppTrackerScope(dispatchers)
    /**
     * Shared by SessionTypeMonitor and every listener adapter handed out below; it only starts
     * observing the app when init() calls attach.
     */
    private val appStateManager = AppStateManager()
    /**
     * The debug-logs flag follows logsEnabled.
     */
    private val sessionStore = SessionStore(
        sessionStorage = sessionStorage,
        isDebugLogsEnabled = config.logging.logsEnabled,
        onMetricsUpdated = ::onMetricsUpdated
    )
    /**
     * Only AppSizeSizeMonitor receives this storage.
     */
    private val prefsStorage = PrefsPersistentStorage(app)

    /**
     * getMonitor searches this list in insertion order.
     */
    private val monitors: ArrayList<AppMonitor> = ArrayList()

    /**
     * Iterated inside a coroutine on each metrics update.
     */
    private val metricsListeners = ArrayList<MetricsListener>()

    /**
     * Serializers are registered before any monitor is created, so each metric type is known to
     * the store before a monitor can report it. Only AnrMetric, SpeedMetric and
     * TaggedTrafficMetric pass isSingleton = false; the rest take the default declared on
     * AppMetricsTracker.
     */
    init {
        registerMetric(
            StartupMetric::class,
            StartupMetric.Serializer
        )
        registerMetric(
            AppSizeMetric::class,
            AppSizeMetric.Serializer
        )
        registerMetric(
            AppDataSizeMetric::class,
            AppDataSizeMetric.Serializer
        )
        registerMetric(
            AnrMetric::class,
            AnrMetric.Serializer,
            isSingleton = false
        )
        registerMetric(
            SessionTypeMetric::class,
            SessionTypeMetric.Serializer
        )
        registerMetric(
            SummaryTrafficMetric::class,
            SummaryTrafficMetric.Serializer
        )
        registerMetric(
            ExitReasonMetric::class,
            ExitReasonMetric.Serializer
        )
        registerMetric(
            SessionCrashMetric::class,
            SessionCrashMetric.Serializer
        )
        registerMetric(
            SpeedMetric::class,
            SpeedMetric.Serializer,
            isSingleton = false
        )
        registerMetric(
            SessionDurationMetric::class,
            SessionDurationMetric.Serializer
        )
        registerMetric(
            TaggedTrafficMetric::class,
            TaggedTrafficMetric.Serializer(config.logging),
            isSingleton = false
        )

        addMonitor(CrashMonitor(this))
        addMonitor(ExitReasonMonitor(app))
        addMonitor(StartupMonitor(this, config.startup))
        addMonitor(AppSizeSizeMonitor(app, this, prefsStorage))
        addMonitor(AppDataSizeMonitor(app, this))
        addMonitor(SessionDurationMonitor(this))
        addMonitor(ANRMonitor(this, config.anr))
        addMonitor(SessionTypeMonitor(this, config.session, appStateManager))
        addMonitor(TaggedTrafficMonitor(this, sessionStore, config.taggedTraffic))
        // When this check fails, getMonitor(SummaryTrafficMonitor::class) throws
        // MonitorNotFoundException.
        if (isSummaryTrafficAvailable()) {
            addMonitor(SummaryTrafficMonitor(app, this))
        }
    }

    private fun logSendError(exc: Exception) {
        config.logging.log("Error when sending metrics", exc)
    }

    /**
     * Passed to SessionStore as its callback. It relaunches in the scope, so listeners run on the
     * scope's dispatcher rather than on the store's calling thread.
     */
    private fun onMetricsUpdated() {
        scope.launch {
            metricsListeners.forEach { it.onMetricsUpdated() }
        }
    }

    /**
     * Any Exception thrown by block is logged with onErrorMessage and does not propagate. The
     * returned Job lets callers track the launched work.
     */
    private fun launchSafely(
        onErrorMessage: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return scope.launch {
            try {
                block()
            } catch (e: Exception) {
                config.logging.log(onErrorMessage, e)
            }
        }
    }

    /**
     * The send runs in its own job, so a caller's try/catch never sees send failures; launchSafely
     * logs them instead.
     */
    private fun sendMetrics(sessionInfo: SessionInfo): Job {
        return launchSafely("Error when sending metrics") {
            sessionMetricsSender.sendSessionMetrics(sessionInfo)
        }
    }

    /**
     * Fire-and-forget: it returns immediately, and the store applies the metric under metricId
     * later in the scope.
     */
    fun updateSingleMetric(metricId: Long, metric: AppMetric) {
        scope.launch {
            sessionStore.updateSingleMetric(metricId, metric)
        }
    }

    override fun <T : AppMetric> registerMetric(
        type: KClass<T>,
        serializer: AppMetricSerializer<T>,
        isSingleton: Boolean
    ) {
        sessionStore.registerSerializer(type, serializer, isSingleton)
    }

    /**
     * Matching uses exact class equality, so a subclass of the requested type is not found. For a
     * type without a simple name (for example, an anonymous class), simpleName!! throws before the
     * exception is built.
     */
    override fun <T : AppMonitor> getMonitor(type: KClass<T>): T {
        return (monitors.firstOrNull { it.javaClass == type.java }
            ?: throw MonitorNotFoundException(type.simpleName!!)) as T
    }

    /**
     * Each read builds a new adapter and registers its listener, so reading this property twice
     * registers two listeners.
     */
    override val appStateListener: AppStateListenerAdapter get() {
        return AppStateListenerAdapter(appStateManager).also {
            appStateManager.addAppStateListener(it.listener)
        }
    }

    /**
     * Like appStateListener, every read adds another screen-state listener.
     */
    override val screenStateListener: ScreenStateListenerAdapter get() {
        return ScreenStateListenerAdapter(appStateManager).also {
            appStateManager.addScreenStateListener(it.getListener())
        }
    }

    /**
     * Returns at once; a failed save is only logged.
     */
    override fun sendMetric(metric: AppMetric) {
        launchSafely("Error when saving metric") {
            sessionStore.saveMetric(metric)
        }
    }

    override fun init() {
        // The steps below run in sequence inside one coroutine. Storage must be initialised before
        // the store is queried.
        scope.launch {
            sessionStorage.init()
            // The exit reason is recorded only when stored data exists. That data belongs to the
            // previous session, so the report is saved before that session is sent.
            if (!sessionStore.isStorageEmpty()) {
                val exitReasonReport = getMonitor(ExitReasonMonitor::class).readLatestExitReason()
                if (exitReasonReport != null) {
                    sessionStore.saveMetric(exitReasonReport)
                }
            }
            try {
                // The try covers reading the persisted session. The send itself is launched as a
                // separate job and may still be running when resetSession executes.
                sessionStore.getLastPersistedSession()?.let {
                    sendMetrics(it)
                }
            } catch (e: Exception) {
                logSendError(e)
            } finally {
                // Runs even if reading the last session fails, so a new session always starts.
                sessionStore.resetSession()
            }
            // Attached last, so app-state events arrive only after the session has been reset.
            appStateManager.attach(app)
        }
    }

    /**
     * Duplicates are allowed; getMonitor returns the first monitor added of a given class.
     */
    fun <T : AppMonitor> addMonitor(monitor: T) {
        monitors.add(monitor)
    }
}
