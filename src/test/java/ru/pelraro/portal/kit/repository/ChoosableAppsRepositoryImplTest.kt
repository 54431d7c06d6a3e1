/*
 * Tests ChoosableAppsRepositoryImpl over one ChoosableAppsStorageImpl shared by two repositories,
 * which act as two starts. Each gets the installed tab apps, the choosable ids, MailApp as a fixed
 * id and a default order map. The first start lists choosable apps in default order, switches
 * calendar off and saves the list reversed. The second start adds a cloud app and is expected to
 * keep the saved order and leave calendar out. It must also place cloud after the saved apps and
 * More last.
 */
package ru.pelraro.portal.kit.repository

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.logger.EmptyLogger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChoosableAppsRepositoryImplTest {

    private class Tab(override val appId: String, override val sortOrder: Int = 0) : TabAppAdapter {
        override val iconResource = 1
        override fun createFragment() = Fragment()
        override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {}
    }

    private val logger = EmptyLogger()
    private val storage = ChoosableAppsStorageImpl(RuntimeEnvironment.getApplication(), logger)

    private fun repository(apps: List<AppAdapter>, choosable: List<String>) = ChoosableAppsRepositoryImpl(
        AppsRepositoryImpl(apps), choosable, "MailApp", storage, logger, mapOf("calendar" to 1, "MailApp" to 0)
    )

    @Test
    fun theUsersOrderAndSwitchedOffAppsAreKeptAndANewAppIsAppendedOn() {
        // More has sortOrder 6 and is not choosable, so it is not among the listed apps, yet it is
        // expected last among enabled tabs.
        val first = repository(listOf(Tab("calendar"), Tab("MailApp"), Tab("todo"), Tab("More", 6)), listOf("calendar", "MailApp", "todo"))
        val apps = first.getChoosableApps()
        assertEquals(listOf("MailApp", "calendar", "todo"), apps.map { it.id })
        apps.first { it.id == "calendar" }.isEnabled = false
        first.setChangesPending(true)
        first.saveApps(apps.reversed())

        val later = repository(
            listOf(Tab("calendar"), Tab("MailApp"), Tab("todo"), Tab("More", 6), Tab("cloud")),
            listOf("calendar", "MailApp", "todo", "cloud")
        )

        assertEquals(listOf("todo", "MailApp", "cloud", "More"), later.getEnabledTabApps().keys.toList())
        assertEquals(setOf("MailApp", "todo", "More", "cloud"), later.getAppsMap().keys)
    }
}
