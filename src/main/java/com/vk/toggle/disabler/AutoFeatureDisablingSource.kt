package com.vk.toggle.disabler

import android.annotation.SuppressLint
import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.FeatureStorageImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import java.util.Arrays
import org.json.JSONObject

/**
 * Wraps another FeatureUpdateSource and, for each update, emits either the server toggles or the
 * persisted fallback set. The choice depends on crash counts and the version records in settings.
 * The three stores share storageDbProvider and are told apart only by name prefix.
 */
@SuppressLint("ApplySharedPref")
class AutoFeatureDisablingSource(
    storageName: String,
    private val featureSource: FeatureManager.FeatureUpdateSource,
    private val crashDetector: AutoFeatureDisablingDetector,
    private val settings: AutoFeatureDisablingSettings,
    private val statReporter: AutoFeatureDisablingReporter?,
    storageDbProvider: Lazy<FeatureRepository>
) : FeatureManager.FeatureUpdateSource {

    /**
     * Field order differs from the zip callback order (server, fallback, penultimate), so keep the
     * positional call in getUpdates in step with it.
     */
    private class StorageSet(
        val fallback: MemoryFeatureStorage,
        val penultimate: MemoryFeatureStorage,
        val server: MemoryFeatureStorage
    )

    private val mainStorage = FeatureStorageImpl(storageName, storageDbProvider)
    private val penultimateStorage = FeatureStorageImpl("last_used_$storageName", storageDbProvider)
    private val fallbackStorage = FeatureStorageImpl("stable_$storageName", storageDbProvider)

    /**
     * Runs on each subscription. It copies main storage into the penultimate store and returns the
     * same data in memory.
     */
    private fun penultimateObservable() = Observable.fromCallable {
        val tempFeatures = hashMapOf<String, JSONObject>()
        /**
         * Cleared first so keys that are gone from main storage do not linger.
         */
        penultimateStorage.removeAll()
        mainStorage.readForEach {
            penultimateStorage.write(it.key, it.value)
            tempFeatures[it.key] = JSONObject(it.value)
        }
        /**
         * Hash and version are copied too, so the penultimate store mirrors main storage as a
         * whole.
         */
        penultimateStorage.setHash(mainStorage.getHash())
        penultimateStorage.setVersion(mainStorage.getVersion())

        L.d(LOG_TAG, "Penultimate storage size = ${tempFeatures.size}," +
                " version = ${penultimateStorage.getVersion()}")

        MemoryFeatureStorage(penultimateStorage.getVersion(), tempFeatures)
    }

    /**
     * Read-only here. The fallback store is written only by updateFallback and cleared only by
     * reset.
     */
    private fun fallbackObservable() = Observable.fromCallable {
        L.d(LOG_TAG, "Reading fallback storage")
        val tempFeatures = hashMapOf<String, JSONObject>()
        fallbackStorage.readForEach {
            tempFeatures[it.key] = JSONObject(it.value)
        }

        L.d(LOG_TAG, "Fallback storage size = ${tempFeatures.size}," +
                " version = ${fallbackStorage.getVersion()}")

        MemoryFeatureStorage(fallbackStorage.getVersion(), tempFeatures)
    }

    // This function should:
    //  - if last remote version is not the same as new one, replace fallback with penultimate
    //  - if toggle with same version has a crash, try to disable NOT SAFE toggles and mark the version as dangerous
    private fun selectStorage(set: StorageSet): MemoryFeatureStorage {

        val server = set.server
        val penultimate = set.penultimate
        // Starts as the fallback. Only two paths below keep it; every other path replaces it with
        // server.
        var final = set.fallback

        // if we have not saved last start version
        // or it has zero or less version
        // then we take it from server
        if (settings.startToggleVersion <= 0 && server.version > 0) {
            L.d(LOG_TAG, "startToggleVersion is less or equals 0 - [${settings.startToggleVersion}]" +
                    ", try to apply server version to it - [${server.version}].")

            settings.startToggleVersion = server.version
            settings.lastRemoteVersion = server.version

            // Arguments go in as (penultimate, server), so server features are merged over the
            // penultimate ones into the fallback store.
            applyServerVersion(penultimate, server)
        }

        // Если startToggle == serverVersion, то проверки на краш пропускаем
        // и просто применяем серверные тумблеры
        if (settings.startToggleVersion == server.version) {
            L.d(LOG_TAG, "startToggleVersion ${settings.startToggleVersion} equals to" +
                    " storage.server.version ${server.version}, ignore checks and use server toggles")

            // if it has been maximum crash count
            // mark the latest remote version as dangerous
            if (crashDetector.hasMaxCrashCount()) {
                // Server toggles are still returned; only the dangerous mark is recorded.
                settings.addDangerousVersion(settings.lastRemoteVersion)
            }

            final = server

        } else {
            if (crashDetector.hasCrash()) {

                // we have crash event, then
                // if lastRemoteVersion == serverVersion
                //      try to disable unsafe toggles and mark them unsafe by version
                // else
                //      apply version with cloud toggles

                // counter was reached maximum and we are using the same remote version
                // and fallback version is not dangerous
                if (settings.lastRemoteVersion == server.version &&
                    crashDetector.hasMaxCrashCount() &&
                    !settings.isDangerous(final.version)
                ) {
                    L.d(
                        LOG_TAG,
                        "We have crash; trying to disable toggles; has reporter = ${statReporter != null}"
                    )

                    statReporter?.let {
                        L.d(LOG_TAG, "calculating diff")
                        val disabled = diffFeatures(
                            fallback = final,
                            penultimate = penultimate
                        )

                        it.featuresDisabled(disabled)
                    }

                    settings.isFallback = true
                    settings.addDangerousVersion(settings.lastRemoteVersion)

                } else {

                    if (settings.isDangerous(final.version)) {
                        L.d(LOG_TAG, "Fallback has dangerous version - ${final.version}")
                    }

                    L.d(
                        LOG_TAG,
                        "We have crash, but maybe server version will fix it. " +
                                "Versions: [penultimate: ${penultimate.version}] [server: ${server.version}]. " +
                                "Have reached crash - ${crashDetector.hasMaxCrashCount()}"
                    )

                    // Once the crash threshold is reached the version is marked dangerous; the
                    // server toggles are tried instead of the fallback.
                    if (crashDetector.hasMaxCrashCount()) {
                        settings.isFallback = true
                        settings.addDangerousVersion(settings.lastRemoteVersion)
                    }

                    // Пытаемся запустить серверную версию
                    final = server
                }
            } else {

                L.d(
                    LOG_TAG,
                    "There is no crash last time; engine = ${settings.isFallback}; " +
                            "server = ${server.version} penultimate = ${penultimate.version}"
                )

                // Was using fallback version, server version is dangerous
                // fallback version is not dangerous
                // -> use stable
                if (settings.isFallback &&
                    settings.isDangerous(server.version) &&
                    !settings.isDangerous(final.version)
                ) {
                    L.d(
                        LOG_TAG,
                        "Server version may contain dangerous toggle; return stable"
                    )
                } else {
                    // now we have no crashes

                    // check that last remote differs from current remote
                    // and current remote is not dangerous
                    if (settings.lastRemoteVersion != server.version &&
                        !settings.isDangerous(server.version)
                    ) {
                        L.d(LOG_TAG, "Updating stable storage with penultimate; applying server version")
                        // apply server features
                        // however use recent-working toggles as stable
                        updateFallback(penultimate)
                        crashDetector.reset()
                        settings.isFallback = false

                    } else {
                        L.d(LOG_TAG, "Trying to apply server version")
                        applyServerVersion(penultimate, server)
                        crashDetector.reset()
                        settings.isFallback = false
                    }

                    final = server
                }
            }
        }

        // Updated on every path, so the next run compares the server version against this one.
        settings.lastRemoteVersion = server.version
        L.d(LOG_TAG, "Set new last remote version = ${server.version}")

        return final
    }

    /**
     * Returns penultimate features that are absent from the fallback or differ from it, compared
     * as JSON strings. Example: fallback {a:1} and penultimate {a:2, b:3} give {a:2, b:3}.
     */
    private fun diffFeatures(
        fallback: MemoryFeatureStorage,
        penultimate: MemoryFeatureStorage
    ): HashMap<String, JSONObject> {

        // Здесь мы ищем фичи пенульта, которых нет в стабильной версии
        // или которые в ней отличаются
        val diffed = hashMapOf<String, JSONObject>()
        val fallbackKeys = fallback.features.keys
        val penultimateKeys = penultimate.features.keys

        // With an empty fallback nothing is reported, not even the whole penultimate set.
        if (fallbackKeys.isEmpty()) {
            L.d(LOG_TAG, "diff is empty")
            return diffed
        }

        // Теперь ищем фичи, которые есть в пенульте, но отсутствуют в стабильной
        penultimateKeys.subtract(fallbackKeys).forEach {
            // The key comes from penultimate's own key set, so this lookup is never null.
            diffed[it] = penultimate.features[it]!!
        }

        // Затем фичи, которые есть в пенульте и в стабильной, но различны
        penultimateKeys.intersect(fallbackKeys).forEach {
            val fallbackFeature = fallback.features.getValue(it).toString()
            val penultimateFeature = penultimate.features.getValue(it).toString()

            if (fallbackFeature != penultimateFeature) {
                diffed[it] = penultimate.features.getValue(it)
            }
        }

        L.d(LOG_TAG, "diff size = ${diffed.size}")
        return diffed
    }

    /**
     * No-op when the version is listed as dangerous, so a set with that version never becomes the
     * fallback.
     */
    private fun updateFallback(features: MemoryFeatureStorage) {
        val dangerous = settings.dangerousVersions

        if (dangerous.contains(features.version)) {
            L.d(LOG_TAG, "Fallback will not be updated;")
            return
        }

        L.d(LOG_TAG, "Fallback will be updated; ${features.version} not in dangerous [$dangerous]")

        fallbackStorage.removeAll()
        // The hash covers key names only, in the map's iteration order; values do not affect it.
        fallbackStorage.setHash(Arrays.hashCode(features.features.keys.toTypedArray()).toLong())
        fallbackStorage.setVersion(features.version)

        features.features.forEach { entry ->
            fallbackStorage.write(entry.key, entry.value.toString())
        }
    }

    private fun applyServerVersion(
        fallback: MemoryFeatureStorage,
        penultimate: MemoryFeatureStorage
    ) {
        // Runs at most once per isNewAppVersion flag. The flag is cleared before the dangerous
        // check, so a dangerous version still uses it up.
        if (!settings.isNewAppVersion) {
            L.d(LOG_TAG, "App version is old")
            return
        }
        settings.isNewAppVersion = false

        if (settings.dangerousVersions.contains(penultimate.version)) {
            L.d(LOG_TAG, "Fallback will not be updated;")
            return
        }

        // update fallback with merged features
        // newest features will override existing
        val updatedFeatures = fallback.features
        updatedFeatures.putAll(penultimate.features)
        updateFallback(MemoryFeatureStorage(penultimate.version, updatedFeatures))
    }

    override fun getUpdates(features: FeatureManager.SupportedToggles): Observable<FeatureManager.SupportedToggles> {
        // zip pairs emissions by index. The two fromCallable sources emit once each, so only the
        // first featureSource emission yields a result per subscription.
        return Observable.zip(
                featureSource.getUpdates(features).map { it.fromToggles() },
                fallbackObservable(),
                penultimateObservable(),
                Function3 { server, fallback, penultimate ->
                    StorageSet(fallback, penultimate, server)
                })
            .map { processServerStorage(it) }
            .map { it.toSupportedToggles() }
    }

    /**
     * Main storage and settings are left as they are.
     */
    override fun reset() {
        crashDetector.reset()
        penultimateStorage.removeAll()
        fallbackStorage.removeAll()
    }

    // Это постпроцессинг подстановки тумблеров при получении нового списка
    private fun processServerStorage(set: AutoFeatureDisablingSource.StorageSet): MemoryFeatureStorage {
        L.d(LOG_TAG, "Server features set has ${set.server.features.size} items " +
                "and ${set.server.version} version.")
        return selectStorage(set)
    }

    companion object {
        const val LOG_TAG = "TOGGLE_DISABLER"

        private fun MemoryFeatureStorage.toSupportedToggles(): FeatureManager.SupportedToggles {
            L.d(LOG_TAG, "Final features set has ${features.size} items " +
                    "and $version version.")
            return FeatureManager.SupportedToggles(version = version, toggles = toList())
        }

        private fun FeatureManager.SupportedToggles.fromToggles(): MemoryFeatureStorage {
            return MemoryFeatureStorage.from(version, toggles)
        }
    }
}
