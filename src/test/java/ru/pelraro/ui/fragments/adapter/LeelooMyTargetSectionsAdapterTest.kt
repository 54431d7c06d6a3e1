/*
 * Lays out sections and their banners in a row order and checks it. Two sections are filled,
 * "Games" with two banners and "Tools" with one. The adapter must list each title row followed by
 * its banners. The last row's item must carry the id of the section it came from.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import com.my.target.nativeads.banners.NativeAppwallBanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app wall rows of the folders list: each section's title row, then a row per banner of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeelooMyTargetSectionsAdapterTest {

    /**
     * Test banner that uses the title for its first two text fields; the remaining fields are left
     * empty, null or false since no row reads them.
     */
    private fun banner(title: String) = NativeAppwallBanner(title, title, "", null, null, false, false)

    @Test
    fun rowsFollowSectionsAndTheirBanners() {
        val context = RuntimeEnvironment.getApplication()
        val games = MyTargetSection(1).apply { title = "Games"; addItem(banner("Chess")); addItem(banner("Go")) }
        val tools = MyTargetSection(2).apply { title = "Tools"; addItem(banner("Notes")) }
        val adapter = LeelooMyTargetSectionsAdapter(context)
        adapter.setSections(listOf(games, tools))

        // 5 rows = 2 section titles + 2 "Games" banners + 1 "Tools" banner.
        assertEquals(5, adapter.count)
        val parent = FrameLayout(context)
        val titles = (0 until adapter.count).map {
            adapter.getView(it, null, parent).findViewById<TextView>(R.id.title).text.toString()
        }
        assertEquals(listOf("Games", "Chess", "Go", "Tools", "Notes"), titles)
        // Row 4 is "Notes", the banner of the section built with id 2, and its item carries that 2
        // as `adDetails`.
        assertEquals(2, (adapter.getItem(4) as AppWallBanner).adDetails)
    }
}
