/*
 * Connects the folders drawer to BottomDrawerAccessibilityDelegate. One call moves accessibility
 * focus to the header using saved state. The other wraps the account settings list in a scrollable
 * adapter and attaches the listener with the options adapter, state supplier and expand action.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter

class FoldersDrawerAccessibilityDelegate {

    private val bottomDrawerDelegate = BottomDrawerAccessibilityDelegate()

    fun setupHeaderAccessibility(header: View?, savedInstanceState: Bundle?) {
        bottomDrawerDelegate.sendAccessibilityFocus(header, savedInstanceState)
    }

    fun setupAccessibility(
        optionsAdapter: MultiHoldersAdapter,
        currentStateProvider: () -> Int,
        accountSettingsList: RecyclerView,
        expandAction: () -> Unit
    ) {

        bottomDrawerDelegate.attachAccessibilityListener(
            optionsAdapter,
            currentStateProvider,
            BottomDrawerAccessibilityDelegate.RecyclerViewScrollableAdapter(accountSettingsList),
            expandAction
        )
    }
}
