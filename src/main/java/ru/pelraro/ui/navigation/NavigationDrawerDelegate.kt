package ru.pelraro.ui.navigation

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * Finds the bottom drawers of the mail list screen by the tags they are added under:
 * folders, accounts and new actions.
 */
class NavigationDrawerDelegate(private val activity: FragmentActivity) : DrawerDelegate {

    private fun findByTag(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    /**
     * The first bottom drawer that is shown, folders first, or null when none is.
     */
    val bottomDrawer: BottomDrawerFragment?
        get() = DRAWER_TAGS.asSequence().mapNotNull { findByTag(it) as? BottomDrawerFragment }.firstOrNull()

    val isBottomDrawerShown: Boolean
        get() = DRAWER_TAGS.any { findByTag(it) != null }

    val isActionsDrawerShown: Boolean
        get() = findByTag(TAG_ACTIONS_DRAWER) != null

    val accountsDrawer: AccountsDrawer?
        get() = findByTag(TAG_ACCOUNTS_DRAWER) as? AccountsDrawer

    val isAccountsDrawerShown: Boolean
        get() = findByTag(TAG_ACCOUNTS_DRAWER) != null

    override val isDrawerLocked: Boolean
        get() = isBottomDrawerShown

    companion object {
        const val TAG_FOLDERS_DRAWER = "folders_drawer"
        const val TAG_ACCOUNTS_DRAWER = "account_drawer"
        const val TAG_ACTIONS_DRAWER = "actions_drawer"
        private val DRAWER_TAGS = listOf(TAG_FOLDERS_DRAWER, TAG_ACCOUNTS_DRAWER, TAG_ACTIONS_DRAWER)
    }
}
