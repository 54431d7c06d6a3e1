/*
 * Checks the unread filter of the mail list's filter spinner. Selecting position 1 must give the
 * unread filter with its empty-list text and mark a filter as applied. The search that filter
 * builds for the folder is walked with a recording visitor. The closed spinner must show the
 * folder's name followed by the filter's label, and resetting must clear the applied state.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.view.toolbar.base.BaseToolbarConfiguration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailListFiltersAdapterImplTest {

    @Test
    fun unreadFilterSearchesTheFolderForUnreadLettersAndNamesItInTheSpinner() {
        val context = RuntimeEnvironment.getApplication()
        val folder = MailBoxFolder("Work", 77L)
        val adapter = MailListFiltersAdapterImpl(context, folder, BaseToolbarConfiguration(context))

        // Position 1 of the spinner is the unread filter; the asserts below pin that mapping.
        adapter.setFilterPosition(1)
        val filter = adapter.getCurrentFilter()
        assertEquals(Filter.Type.UNREAD, filter.type)
        assertEquals(R.string.you_seem_read_all, filter.emptyTextResId)
        assertTrue(adapter.isFilterApplied())

        val visited = ArrayList<String>()
        // A dynamic proxy records the name of each visitor method the search calls. It returns
        // null, which is enough here because the test only needs the names.
        val visitor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailboxSearch.Visitor::class.java)) { _, method, _ ->
            visited.add(method.name)
            null
        } as MailboxSearch.Visitor
        // The filter's factory builds the search for this folder, and the search then walks itself
        // through the visitor.
        filter.searchFactory.createSearch(folder).acceptVisitor(visitor)
        // Comparing as a set ignores order and repeats, so the check only requires that the unread
        // part, the folder part and the completion call were each visited.
        assertEquals(setOf("onSearchUnread", "onSearchFolder", "onVisitComplete"), visited.toSet())

        // Position 1 asked with a null convert view gives the closed spinner's text view, which
        // here reads "Work: " plus the unread label.
        val closed = adapter.getView(1, null, FrameLayout(context)) as TextView
        assertEquals("Work: " + context.getString(R.string.filter_unread), closed.text.toString())

        // Reset returns the spinner to its unfiltered state, so no filter counts as applied.
        adapter.resetFilters()
        assertFalse(adapter.isFilterApplied())
    }
}
