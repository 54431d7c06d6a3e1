package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

/**
 * Publishes on unreadStateChannel whether accounts other than the current one hold unread letters.
 */
interface UnreadMessagesStateInteractor {
    val unreadStateChannel: DataChannel<UnreadState>

    fun refreshUnreadState()

    data class UnreadState(val hasUnreadMessagesInOtherAccounts: Boolean)
}
