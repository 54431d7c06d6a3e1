package com.vk.toggle

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * Feature toggles of the SDK, keyed by toggle key. A key that no toggle holds counts as disabled.
 */
object FeatureManager {

    private val toggles = ConcurrentHashMap<String, Toggle>()

    /** Emits the toggles after every change, so observers see the current state first. */
    private val changes = BehaviorSubject.createDefault<Map<String, Toggle>>(emptyMap())

    /** One toggle: whether it is on, and the optional value the server gave it. */
    data class Toggle(
        val key: String,
        val enable: Boolean = false,
        val value: String? = null
    )

    /** The toggles of one server version. */
    data class SupportedToggles(
        val version: Int,
        val toggles: List<Toggle>
    )

    /** Where new toggle sets come from. */
    interface FeatureUpdateSource {
        fun getUpdates(features: SupportedToggles): Observable<SupportedToggles>

        fun reset()
    }

    /** A feature checked by its toggle [key]. */
    interface FeatureType {
        val key: String

        fun hasFeatureEnabled(): Boolean

        fun observeFeatureEnabled(): Observable<Boolean>
    }

    fun isFeatureEnabled(type: FeatureType): Boolean = hasFeatureEnabled(type)

    fun hasFeatureEnabled(type: FeatureType): Boolean = toggles[type.key]?.enable == true

    /** The current state first, then each change of it. */
    fun observeFeatureEnabled(type: FeatureType): Observable<Boolean> =
        changes.map { it[type.key]?.enable == true }.distinctUntilChanged()

    /** Puts [newToggles] in, each in place of the toggle of its key, and tells the observers. */
    fun putToggles(newToggles: List<Toggle>) {
        newToggles.forEach { toggles[it.key] = it }
        changes.onNext(HashMap(toggles))
    }

    /** Whether the key is one of the toggles the manager holds. */
    fun isToggleUsed(key: String): Boolean = toggles.containsKey(key)
}
