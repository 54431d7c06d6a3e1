/*
 * Maps navigation-drawer requests onto bottom sheets shown by BottomSheetNavigator. Each sheet is
 * keyed by a fixed tag: "actions_drawer", "account_drawer" or "folders_drawer". Show methods
 * create a new sheet under its tag. Hide, toggle and reload methods look the sheet up by that same
 * tag and do nothing if it is not shown, so the tags must match between the two sides.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

class NavDrawerResolverImpl(private val drawerDelegate: DrawerDelegate, private val navigator: BottomSheetNavigator) : NavDrawerResolver {
    /**
     * Same as toggleActionsDrawer.
     */
    fun onToggleActionsDrawer(toggle: Boolean) = toggleActionsDrawer(toggle)

    override fun showActionsDrawer() = navigator.showDrawer(NewActionsDrawer(), "actions_drawer")

    override fun showAccountsDrawer() = navigator.showDrawer(AccountsDrawer(), "account_drawer")

    override fun getDrawerDelegate() = drawerDelegate

    override fun hideAccountsDrawer() {
        navigator.findDrawer<AccountsDrawer>("account_drawer")
                ?.collapse()
    }

    /**
     * With true, a shown actions drawer is collapsed; with false, dismissIfNotSaved is called on
     * it. If no actions drawer is shown, nothing happens.
     */
    fun toggleActionsDrawer(toggleCurrent: Boolean) {
        navigator.findDrawer<NewActionsDrawer>("actions_drawer")
                ?.run {
                    when (toggleCurrent) {
                        true -> collapse()
                        else -> dismissIfNotSaved()
                    }
                }
    }

    override fun showFoldersDrawer() {
        navigator.showDrawer(FoldersDrawer(), "folders_drawer")
    }

    override fun hideFoldersDrawer() {
        navigator.findDrawer<FoldersDrawer>("folders_drawer")
                ?.collapse()
    }

    /**
     * In the portal the navigation drawer is the folders drawer.
     */
    override fun openDrawer() = showFoldersDrawer()

    override fun closeDrawer() {
        // Only the folders and accounts drawers are hidden; the actions drawer is left as it is.
        hideFoldersDrawer()
        hideAccountsDrawer()
    }

    /**
     * Reloads the accounts of a shown accounts drawer; the bottom sheets have no animation of
     * their own for it.
     */
    override fun updateNavDrawer(animated: Boolean) {
        navigator.findDrawer<AccountsDrawer>("account_drawer")?.reloadAccounts()
    }
}
