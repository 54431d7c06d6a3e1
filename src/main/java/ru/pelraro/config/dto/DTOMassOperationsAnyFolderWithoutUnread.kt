/*
 * Exposes the any-folder actions for folders without unread mail as Actions, so that
 * DTOMassOperationsMapper can turn them into a tool bar config.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

class DTOMassOperationsAnyFolderWithoutUnread(from: DTOConfiguration.Config.MassOperationsAnyFolder) : DTOMassOperationsMapper.Actions {
    private val actions = from.anyFolderActions.anyFolderNoUnreadMail

    override val main: String
        get() = actions.main

    override val overflow: List<String>
        get() = actions.overflow
}
