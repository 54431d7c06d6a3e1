/*
 * Keeps the bottom app bar in sync with account state. On construction it subscribes to the
 * unread-messages channel, which drives the other-accounts badge, and to the current-account
 * channel, which drives the shown login. onResume asks both interactors to refresh. Which bar
 * layout appears depends on configuration flags.
 */
package ru.pelraro.ui.presenter

import ru.pelraro.config.Configuration
import ru.pelraro.interactor.CurrentAccountStateInteractor
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.UnreadMessagesStateInteractor

class BottomAppBarPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: BottomAppBarPresenter.View,
    private val config: Configuration
) : BottomAppBarPresenter {

    /**
     * Declared before the init block, so both interactors exist by the time it subscribes.
     */
    private val unreadMessagesInteractor: UnreadMessagesStateInteractor = interactorFactory.createUnreadMessagesStateInteractor()
    private val accountInteractor: CurrentAccountStateInteractor = interactorFactory
        .createCurrentAccountStateInteractor()

    init {
        unreadMessagesInteractor.unreadStateChannel.observe { state ->
            updateOtherAccountsBadge(state.hasUnreadMessagesInOtherAccounts)
        }
        accountInteractor.accountInfoChannel.observe { accountInfo -> view.setCurrentAccount(accountInfo.login) }
    }

    private fun updateOtherAccountsBadge(hasUnreadMessagesInOtherAccounts: Boolean) {
        if (hasUnreadMessagesInOtherAccounts) {
            view.setOtherAccountsBadgeVisibility(android.view.View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE keeps the badge's layout space.
            view.setOtherAccountsBadgeVisibility(android.view.View.INVISIBLE)
        }
    }

    override fun updateBottomAppBar() {
        // The new-actions bar takes priority over the new-email bar, and the default bar shows
        // only when both are off.
        if (config.newActionsConfig.isEnabled()) {
            view.showNewActionsBar()
        } else if (config.newEmailPopupConfig.isEnabled()) {
            view.showNewEmailBar()
        } else {
            view.showDefaultBar()
        }
    }

    override fun onResume() {
        unreadMessagesInteractor.refreshUnreadState()
        accountInteractor.refreshAccountInfo()
    }
}
