/*
 * Keeps an in-memory SessionInfo in step with a DatabaseSessionStorage, passing each AppMetric
 * through the serializer registered for its exact runtime class. A serializer must be registered
 * for a class before its metrics are saved, updated or looked up, or SerializerNotFoundException
 * is thrown. Every method that touches storage first checks isInitialized and, while storage is
 * not ready, does nothing or returns null or false. Saves and updates write to storage first, then
 * mirror the change into sessionInfo and call onMetricsUpdated.
 */
package ru.pelraro.appmetricstracker.internal.session

import android.util.Log
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.api.SerializerNotFoundException
import ru.pelraro.appmetricstracker.internal.session.storage.DatabaseSessionStorage
import kotlin.reflect.KClass

internal class SessionStore(
    private val sessionStorage: DatabaseSessionStorage,
    private val isDebugLogsEnabled: Boolean,
    private val onMetricsUpdated: () -> Unit
) {

    private var sessionInfo: SessionInfo = SessionInfo()

    /**
     * Keyed by the Java class, so a subclass of a registered type finds no serializer of its own.
     */
    private val serializers = mutableMapOf<Class<*>, AppMetricSerializer<*>>()
    /**
     * Filled together with serializers, so both maps share keys; saveMetric reads this with !!
     * once the serializer lookup has passed.
     */
    private val singletonFlags = mutableMapOf<Class<*>, Boolean>()

    fun <T : AppMetric> registerSerializer(
        type: KClass<T>,
        serializer: AppMetricSerializer<T>,
        isSingleton: Boolean
    ) {
        serializers[type.java] = serializer
        singletonFlags[type.java] = isSingleton
    }

    suspend fun resetSession() {
        if (!sessionStorage.isInitialized) return
        sessionInfo = SessionInfo()
        sessionStorage.clear()
    }

    suspend fun <T : AppMetric> findSingleMetric(
        clazz: KClass<T>,
        filter: (T) -> Boolean
    ): Pair<Long, T>? {
        if (!sessionStorage.isInitialized) return null
        val serializer = (serializers[clazz.java] as? AppMetricSerializer<T>)
            ?: throw SerializerNotFoundException(clazz.java.simpleName)
        // The filter receives typed metrics, so each candidate bundle is deserialized; the
        // matching bundle is deserialized again for the result.
        val bundle = sessionStorage.findSingleMetric(serializer.type) {
            filter(serializer.deserialize(it))
        }
            ?: return null
        return bundle.getMetricId() to serializer.deserialize(bundle)
    }

    suspend fun getLastPersistedSession(): SessionInfo? {
        if (!sessionStorage.isInitialized) return null
        val keys = sessionStorage.getMetricTypes()
        if (keys.isEmpty()) return null
        // Maps storage type keys back to serializers; if two serializers share a type, associateBy
        // keeps the last one registered.
        val serializersByKey = serializers.values.associateBy { it.type }
        val bundlesByKeys = keys.map { key ->
            val serializer = (serializersByKey[key] as? AppMetricSerializer<AppMetric>)
                ?: throw SerializerNotFoundException("key $key")
            sessionStorage.loadMetrics(serializer.type).map {
                it.getMetricId() to serializer.deserialize(it)
            }
        }
        // If two bundles report the same metric id, toMap keeps the later one.
        return bundlesByKeys.flatten().toMap().let(::SessionInfo)
    }

    fun isStorageEmpty(): Boolean {
        // An uninitialized storage yields false, so it is not reported as empty.
        if (!sessionStorage.isInitialized) return false
        return sessionStorage.getMetricTypes().isEmpty()
    }

    suspend fun saveMetric(metric: AppMetric) {
        if (!sessionStorage.isInitialized) return
        val metricClass = metric.javaClass
        val serializer = (serializers[metricClass] as? AppMetricSerializer<AppMetric>)
            ?: throw SerializerNotFoundException(metricClass.simpleName)
        val isSingleton = singletonFlags[metricClass]!!
        // The filter accepts everything, so any stored metric of this class matches, and its id is
        // reused when the class is a singleton.
        val singleMetricId = findSingleMetric(metricClass.kotlin as KClass<AppMetric>) { true }
        // A singleton metric that is already stored gets updated in place instead of added again
        val id = if (isSingleton && singleMetricId != null) {
            // The existing row id is kept, and updateSingleMetric already stores and reports the
            // change, so nothing more is done on this path.
            updateSingleMetric(singleMetricId.first, metric)
            return
        } else {
            val metricBundle = serializer.serialize(metric)
            if (isDebugLogsEnabled) {
                Log.d("AppMetricsTracker", "${serializer.type} >> ${metricBundle.description}")
            }
            // The value returned by storage becomes the key under which sessionInfo records the
            // metric.
            sessionStorage.saveMetric(metricBundle)
        }
        sessionInfo.addMetric(id, metric, isSingleton)
        onMetricsUpdated()
    }

    suspend fun <T: AppMetric> updateSingleMetric(metricId: Long, metric: T) {
        if (!sessionStorage.isInitialized) return
        val serializer = (serializers[metric.javaClass] as? AppMetricSerializer<T>)
            ?: throw SerializerNotFoundException(metric.javaClass.simpleName)
        // Passing metricId makes the bundle address the existing stored row rather than a new one.
        val metricBundle = serializer.serialize(metric, metricId)
        sessionStorage.updateSingleMetric(metricBundle)
        sessionInfo.putMetric(metricId, metric)
        onMetricsUpdated()
    }

}
