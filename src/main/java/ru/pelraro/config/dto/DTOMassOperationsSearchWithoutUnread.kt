/*
 * Exposes the search actions used when the results have no unread mail as Actions, ready for
 * DTOMassOperationsMapper.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

class DTOMassOperationsSearchWithoutUnread(from: DTOConfiguration.Config.MassOperationsSearch) : DTOMassOperationsMapper.Actions {
    private val actions = from.searchActions.searchNoUnreadMail

    override val main: String
        get() = actions.main

    override val overflow: List<String>
        get() = actions.overflow
}
