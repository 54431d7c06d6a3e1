/*
 * Checks the popup of thread header actions. Built with a listener that reports the thread as
 * flagged, it must hold five rows, with the fourth reading unflag, and clicks on rows must reach
 * the matching listener methods. The listener appends a short name to calls for each action, so
 * the test can assert the order of the callbacks.
 */
package ru.pelraro.ui.fragments.view

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThreadHeaderPopupWindowTest {

    private val calls = ArrayList<String>()

    private fun listener(flagged: Boolean) = object : ThreadActionListener {
        override fun onDelete() { calls.add("delete") }
        override fun onArchive() { calls.add("archive") }
        override fun onMarkUnread() { calls.add("unread") }
        override fun onFlagToggled() { calls.add("flag") }
        // The only listener method with a result. The popup is expected to read it to choose the
        // unflag wording for row 3.
        override fun isFlagged() = flagged
        override fun onMoveToFolder() { calls.add("move") }
        override fun onSpam() { calls.add("spam") }
    }

    @Test
    fun rowsFollowTheFlagStateAndPassClicksToTheListener() {
        val context = RuntimeEnvironment.getApplication()
        // The popup's content view is expected to be a LinearLayout whose children are the action
        // rows.
        val rows = ThreadHeaderPopupWindow(context, 42L, listener(true)).contentView as LinearLayout

        assertEquals(5, rows.childCount)
        assertEquals(context.getString(com.my.mail.R.string.quick_action_unflag), (rows.getChildAt(3) as TextView).text.toString())
        // Row 3 (unflag) is clicked, then row 0. The expected calls show that row 3 toggles the
        // flag and row 0 deletes.
        rows.getChildAt(3).performClick()
        rows.getChildAt(0).performClick()
        assertEquals(listOf("flag", "delete"), calls)
    }
}
