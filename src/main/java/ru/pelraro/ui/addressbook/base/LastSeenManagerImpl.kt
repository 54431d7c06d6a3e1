package ru.pelraro.ui.addressbook.base

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager

/**
 * Last-seen lines show in the address book while the configuration the app started with has them
 * on there ("last_seen": enabled and in_address_book_enabled).
 */
class LastSeenManagerImpl(
    dataManager: DataManager,
    private val configuration: Configuration
) : LastSeenManager {

    override fun isEnabled(): Boolean =
        configuration.usersLastSeenConfig.let { it.isEnabled && it.isInAddressBookEnabled }
}
