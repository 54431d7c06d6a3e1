package ru.pelraro.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Counts the unread letters of every account but the current one, off the main thread, and
 * publishes whether any of them has one.
 */
class UnreadMessagesStateInteractorImpl(
    private val dataManager: DataManager
) : Interactor(), UnreadMessagesStateInteractor {

    override val unreadStateChannel: DataChannel<UnreadMessagesStateInteractor.UnreadState> = createChannel()

    override fun refreshUnreadState() {
        execute {
            val currentLogin = dataManager.mailboxContext.profile?.login
            val hasUnread = dataManager.mailboxProfiles
                .filter { it.login != currentLogin }
                .any { dataManager.getUnreadCount(it.login) > 0 }
            unreadStateChannel.post(UnreadMessagesStateInteractor.UnreadState(hasUnread))
        }
    }
}
