/*
 * Tests SuperAppAdapter in two parts: the diff callback comparing lists and their active items,
 * and the holders created per row type. Moving the active mark from mail to calendar over an
 * unchanged list must mark those two rows changed and leave the chooser equal. A title item and a
 * custom-title item must get different holder classes, and binding must hand the holder its item.
 */
package ru.pelraro.portal.apps.bar

import android.app.Application
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuperAppAdapterTest {

    private val mail = TitleSuperAppItem("mail", true, "Mail")
    private val calendar = TitleSuperAppItem("calendar", true, "Calendar")
    /**
     * The only custom-title item, and the only one created with false.
     */
    private val chooser = CustomTitleSuperAppItem("chooser", false, "All apps")

    @Test
    fun onlyTheItemsThatGainOrLoseTheActiveMarkAreRebound() {
        val items = listOf(mail, calendar, chooser)
        // The same list is passed as old and new, with mail and then calendar as the active item,
        // so only the active mark differs between them.
        val diff = SuperAppAdapter.SuperAppItemDiffCallback(items, mail, items, calendar)

        assertFalse(diff.areContentsTheSame(0, 0))
        assertFalse(diff.areContentsTheSame(1, 1))
        assertTrue(diff.areContentsTheSame(2, 2))
    }

    @Test
    fun theDashedChooserEntryGetsItsOwnRowAndTitlesTheirs() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = SuperAppAdapter(context)
        adapter.setItems(listOf(mail, chooser), mail)
        val parent = FrameLayout(context)

        // Each holder is created for the view type the adapter reports at that position, as
        // RecyclerView asks for it.
        val mailRow = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        val chooserRow = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(mailRow, 0)
        adapter.onBindViewHolder(chooserRow, 1)

        assertTrue(mailRow is TitleSuperAppHolder)
        assertTrue(chooserRow is CustomTitleSuperAppHolder)
        assertEquals(chooser, chooserRow.item)
    }
}
