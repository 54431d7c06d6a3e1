/*
 * Adds bottom drawer fragments to a fixed container, looked up by tag, so that each tag is added
 * only once.
 */
package ru.pelraro.portal.kit.bottomsheet

import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

class BottomSheetNavigatorImpl(private val fragmentManager: FragmentManager) : BottomSheetNavigator {

    override fun <T : BottomDrawerFragment> showDrawer(fragment: T, tag: String) {
        if (!isDrawerAdded(tag)) {
            // The transaction goes on the back stack so that back removes the drawer. A state-loss
            // commit allows calls after state is saved, but the change may be lost on restore.
            fragmentManager
                .beginTransaction()
                .addToBackStack("right_drawer")
                .add(R.id.i, fragment, tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The cast to T is unchecked, so a fragment of another type under this tag fails only where
     * the caller uses it.
     */
    override fun <T : BottomDrawerFragment> findDrawer(tag: String): T? = fragmentManager.findFragmentByTag(tag) as T?

    override fun isDrawerAdded(tag: String): Boolean = findDrawer<BottomDrawerFragment>(tag) != null
}
