/*
 * Accessibility helpers for a bottom drawer: one focuses its header on first creation, and the
 * other keeps a settings list scrolled ahead of accessibility focus.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangedNotifier

class BottomDrawerAccessibilityDelegate {

    /**
     * Runs only on a fresh start with no saved state, so restoring the screen does not move focus
     * again.
     */
    fun sendAccessibilityFocus(header: View?, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            header?.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
        }
    }

    fun attachAccessibilityListener(
        optionsAdapter: OnAccessibilityFocusChangedNotifier,
        currentStateProvider: () -> Int?,
        accountSettingsList: ScrollableList,
        expandAction: () -> Unit
    ) {
        // Captured by the listener and kept between focus changes for this attachment only.
        var previousPosition = 0
        // On each focus change the drawer is expanded unless it is already expanded; a null state
        // also expands it. The list then scrolls five items beyond the focused one in the
        // direction of travel, never below 0. Moving from 0 to 7 scrolls to 12. Moving from 7 back
        // to 2 gives -3, which is clamped to 0. An unchanged position counts as moving back.
        optionsAdapter.setOnAccessibilityFocusChangeListener { position ->
            val state = currentStateProvider()
            if (state != STATE_EXPANDED) {
                expandAction()
            }
            val addToPosition = if (position > previousPosition) +SCROLLED_ELEMENTS_COUNT else -SCROLLED_ELEMENTS_COUNT
            val nextPosition = (position + addToPosition).coerceAtLeast(0)
            accountSettingsList.scrollToPosition(nextPosition)
            previousPosition = position
        }
    }

    interface ScrollableList {
        fun scrollToPosition(position: Int)
    }

    companion object {
        private const val SCROLLED_ELEMENTS_COUNT = 5

        // Expanded state of the bottom sheet
        private const val STATE_EXPANDED = 3
    }

    class ListViewScrollableAdapter(private val listView: ListView) : ScrollableList {
        override fun scrollToPosition(position: Int) {
            listView.smoothScrollToPosition(position)
        }
    }

    class RecyclerViewScrollableAdapter(private val recyclerView: RecyclerView) : ScrollableList {
        override fun scrollToPosition(position: Int) {
            recyclerView.smoothScrollToPosition(position)
        }
    }
}
