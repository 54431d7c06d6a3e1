/*
 * Runs CheckAppStatusCommand twice in one test for the same two configured apps, changing
 * Robolectric's package manager between runs. The cab app's accessibility moves from
 * NO_PLAY_MARKET to GO_TO_MARKET once a market package is installed.
 */
package ru.pelraro.logic.sync

import android.app.Application
import android.content.pm.PackageInfo
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * An installed app with a deep link opens at once; a missing one goes to the market, or, with no
 * market installed, is reported as such.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckAppStatusCommandTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Installed packages stay in the shadow package manager for the rest of the test, so each
     * check sees every install made before it.
     */
    private fun install(packageName: String) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    private fun check(): Map<String, AppAccessibility> =
        CheckAppStatusCommand(context, linkedMapOf("ru.example.taxi" to true, "ru.example.cab" to true))
            .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)

    @Test
    fun missingAppsGoToTheMarketOnlyWhenOneIsInstalled() {
        install("ru.example.taxi")
        // Map equality ignores order but still fails on any extra key the command adds.
        assertEquals(mapOf("ru.example.taxi" to AppAccessibility.APP_INSTALLED,
            "ru.example.cab" to AppAccessibility.NO_PLAY_MARKET), check())

        install("com.android.vending")
        assertEquals(AppAccessibility.GO_TO_MARKET, check()["ru.example.cab"])
    }
}
