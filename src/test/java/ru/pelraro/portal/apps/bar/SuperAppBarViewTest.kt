/*
 * Tests that SuperAppBarView restores the selected app after recreation through its presenter's
 * selection callback rather than its click callback. The presenter fake records each call as a
 * string. Each bar is built on a fresh activity, inflated into a FrameLayout and shown its items
 * with the first as the initial choice. The first bar selects calendar and saves into a Bundle. A
 * second bar, holding new but equal items, restores from it.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuperAppBarViewTest {

    private val events = mutableListOf<String>()

    /**
     * Records only the click, chooser and selection callbacks; the listener and item setters do
     * nothing.
     */
    private val presenter = object : SuperAppBarPresenter {
        override fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener) {}
        override fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?) {}
        override fun onItemClicked(item: SuperAppItem) { events += "clicked ${item.id}" }
        override fun onChooseAppsClicked() { events += "choose" }
        override fun onItemSelected(item: SuperAppItem) { events += "selected ${item.id}" }
    }

    /**
     * The presenter is set before inflate and showItems, so any callbacks they cause reach the
     * recorder.
     */
    private fun barWith(items: List<SuperAppItem>): SuperAppBarView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return SuperAppBarView(activity).apply {
            setPresenter(presenter)
            inflate(FrameLayout(activity), activity, null)
            showItems(items, items.first())
        }
    }

    @Test
    fun theAppShownBeforeRecreationIsSelectedAgainWithoutCountingAsAClick() {
        val state = Bundle()
        barWith(listOf(TitleSuperAppItem("mail", true, "Mail"), TitleSuperAppItem("calendar", true, "Calendar"))).apply {
            selectAppById("calendar")
            saveState(state)
        }
        // A separate instance equal in data to the saved one, kept so its isActive flag can be
        // checked after the restore.
        val calendar = TitleSuperAppItem("calendar", true, "Calendar")

        barWith(listOf(TitleSuperAppItem("mail", true, "Mail"), calendar)).restoreState(state)

        // events is shared by both bars, so this single entry also means the first bar's showItems
        // and selectAppById recorded nothing.
        assertEquals(listOf("selected calendar"), events)
        assertTrue(calendar.isActive)
    }
}
