package ru.pelraro.ui.navigation

import android.view.View
import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.navigation.shared.SharedDrawerNavigator

/**
 * The drawer of the mail list screen: the root view inflated from the design's layout, with
 * every drawer action handed to the design's navigator.
 */
class CompositeDrawerNavigator(activity: FragmentActivity, private val navigator: SharedDrawerNavigator) {

    val rootView: View = activity.layoutInflater.inflate(navigator.layoutId, null)

    /**
     * Puts the mails fragment in place; the content view must already be set.
     */
    fun setup() = navigator.showMails()

    fun isOpened(): Boolean = navigator.isDrawerOpen

    fun open() = navigator.openFoldersDrawer()

    fun close() = navigator.hideBottomDrawer()

    fun hide() = navigator.closeDrawer()

    fun onHomePressed() = navigator.toggleDrawer()
}
