package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

class NavDrawerResolverImpl(private val drawerDelegate: DrawerDelegate, private val navigator: BottomSheetNavigator) : NavDrawerResolver {
    /**
     * Opening the actions drawer is a show; this only toggles or dismisses one that is already
     * there.
     */
    override fun onToggleActionsDrawer(toggle: Boolean) = toggleActionsDrawer(toggle)

    override fun showActionsDrawer() = navigator.show(NewActionsDrawer(), "actions_drawer")

    override fun showAccountsDrawer() = navigator.show(AccountsDrawer(), "account_drawer")

    override fun getDrawerDelegate() = drawerDelegate

    override fun hideAccountsDrawer() {
        // The tag must match the one passed to show(); with no drawer found nothing happens.
        navigator.findByTag("account_drawer")
                ?.let { it as AccountsDrawer }
                ?.collapse()
    }

    fun toggleActionsDrawer(toggleCurrent: Boolean) {
        (navigator.findByTag("actions_drawer") as NewActionsDrawer?)
                ?.run {
                    // true collapses the drawer; false dismisses it unless dismissIfNotSaved keeps
                    // it.
                    when (toggleCurrent) {
                        true -> collapse()
                        else -> dismissIfNotSaved()
                    }
                }
    }

    override fun showFoldersDrawer() {
        navigator.show(FoldersDrawer(), "folders_drawer")
    }

    override fun hideFoldersDrawer() {
        navigator.findByTag("folders_drawer")?.let { it as FoldersDrawer }
                ?.collapse()
    }
}
