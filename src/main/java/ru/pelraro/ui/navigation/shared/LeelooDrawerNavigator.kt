/*
 * Drawer navigator whose folders drawer is a FoldersDrawer fragment added under the tag
 * folders_drawer to the bottom sheet container; the drawer counts as open whenever that tagged
 * fragment exists.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer

class LeelooDrawerNavigator(activity: FragmentActivity) : BaseDrawerNavigator(activity) {

    private val foldersDrawer: FoldersDrawer?
        get() = fragmentManager?.findFragmentByTag("folders_drawer") as FoldersDrawer?

    override val layoutId: Int
        get() = R.layout.slide_stack_leeloo
    override val isDrawerOpen: Boolean
        get() = foldersDrawer != null

    override fun openFoldersDrawer() {
        if (!isDrawerOpen) {
            // The add goes on the back stack so Back can undo it, and it allows state loss so it
            // does not throw after state is saved. Executing it at once lets isDrawerOpen see the
            // fragment on return.
            fragmentManager?.let {
                it.beginTransaction()
                        ?.addToBackStack("folders_drawer")
                        ?.add(R.id.bottom_sheet_container, FoldersDrawer(), "folders_drawer")
                        ?.commitAllowingStateLoss()
                it.executePendingTransactions()
            }
        }
    }

    override fun hideBottomDrawer() {
        if (isDrawerOpen) {
            // Hiding collapses the drawer and does not remove the fragment here.
            foldersDrawer?.collapse()
        }
    }
}
