/*
 * Drives AutoFeatureDisablingSource with in-memory settings, a crash detector with fixed answers
 * and an update source that emits server version 5 with toggle "a". A repeated crash on the same
 * version falls back to no toggles and marks that version dangerous. One crash below the limit
 * changes nothing on the next start. A newer server version without a crash is applied, resets the
 * detector and is recorded as the last remote version.
 */
package com.vk.toggle.disabler

import android.app.Application
import android.content.Context
import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.storage.FeatureRepository
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoFeatureDisablingSourceTest {

    /**
     * By default startToggleVersion is 3 and lastRemoteVersion is 5, so the server's version 5
     * counts as the one already seen; the dangerous set records what the source marks.
     */
    private class Settings : AutoFeatureDisablingSettings {
        override var startToggleVersion = 3
        override var lastRemoteVersion = 5
        override var isFallback = false
        override var isNewAppVersion = false
        override val dangerousVersions = mutableSetOf<Int>()
        override fun addDangerousVersion(version: Int) { dangerousVersions.add(version) }
        override fun isDangerous(version: Int) = version in dangerousVersions
    }

    /**
     * maxCount defaults to crash, so Detector(crash = true) reports both a crash and the maximum
     * count; resets counts reset() calls for the third test.
     */
    private class Detector(val crash: Boolean, val maxCount: Boolean = crash) : AutoFeatureDisablingDetector {
        var resets = 0
        override fun hasCrash() = crash
        override fun hasMaxCrashCount() = maxCount
        override fun reset() { resets++ }
    }

    private val server = FeatureManager.SupportedToggles(5, listOf(FeatureManager.Toggle("a", enable = true)))

    private fun source(detector: Detector, settings: Settings): AutoFeatureDisablingSource {
        val context = RuntimeEnvironment.getApplication()
        val updates = object : FeatureManager.FeatureUpdateSource {
            override fun getUpdates(features: FeatureManager.SupportedToggles) = Observable.just(server)
            override fun reset() {}
        }
        val reporter = object : AutoFeatureDisablingReporter {
            override fun featuresDisabled(features: Map<String, JSONObject>) {}
        }
        // Every source built within one test reads the same application preferences under the name
        // "t" through this lazily built repository.
        return AutoFeatureDisablingSource("t", updates, detector, settings, reporter,
            lazy { FeatureRepository.createPreferences { context.getSharedPreferences(it, Context.MODE_PRIVATE) } })
    }

    @Test
    fun repeatedCrashOnSameServerVersionFallsBackAndMarksItDangerous() {
        val settings = Settings()
        val result = source(Detector(crash = true), settings).getUpdates(server).blockingFirst()

        assertEquals(emptyList<FeatureManager.Toggle>(), result.toggles)
        assertTrue(settings.isFallback)
        assertEquals(setOf(5), settings.dangerousVersions)
    }

    @Test
    fun oneCrashBelowTheLimitKeepsTheServerTogglesOnTheNextStart() {
        val settings = Settings()
        source(Detector(crash = true, maxCount = false), settings).getUpdates(server).blockingFirst()
        // The second start reuses the same Settings, so it sees whatever the first start stored
        // there.
        val next = source(Detector(crash = false), settings).getUpdates(server).blockingFirst()

        assertEquals(listOf("a"), next.toggles.map { it.key })
        assertEquals(emptySet<Int>(), settings.dangerousVersions)
    }

    @Test
    fun newServerVersionWithoutCrashIsAppliedAndCrashesForgotten() {
        // Lowering lastRemoteVersion to 4 makes the server's 5 a new version.
        val settings = Settings().apply { lastRemoteVersion = 4 }
        val detector = Detector(crash = false)
        val result = source(detector, settings).getUpdates(server).blockingFirst()

        assertEquals(5, result.version)
        assertEquals(listOf("a"), result.toggles.map { it.key })
        assertEquals(1, detector.resets)
        assertEquals(5, settings.lastRemoteVersion)
    }
}
