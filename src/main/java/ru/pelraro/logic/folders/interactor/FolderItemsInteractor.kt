/*
 * Declares the folder-list interactor. It has calls that change the list (metathread mode,
 * clearing, reloading, clearing notifications) and DataChannel streams for observing item updates,
 * counters and context info.
 */
package ru.pelraro.logic.folders.interactor

import kotlin.Unit
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface FolderItemsInteractor : ItemsListInteractor {

    fun setMetathread(isMetathread: Boolean)

    fun clearItems()

    fun reload()

    fun hasMoreItems(): Boolean

    /**
     * Carries Unit, so it signals only that the items changed, not what changed.
     */
    fun observeItemsUpdate(): DataChannel<Unit>

    fun observeCounters(): DataChannel<CalculateCounterUseCase.Counters>

    fun observeContextInfo(): DataChannel<MailboxContextInfo>

    fun setEditModeController(editModeController: EditModeController)

    fun clearNotifications()
}
