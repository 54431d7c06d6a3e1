/*
 * Extends the shared list view contract with folder-only calls: folder, empty and loading states,
 * the refresh indicator, the pull-to-refresh query and counter updates.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.logic.usecase.CalculateCounterUseCase

interface FolderItemsListView : ItemsListView {

    fun showFolderState(shouldForceUnread: Boolean, hasEmails: Boolean, hasEmailsOnServer: Boolean)

    fun hideRefreshIndicator()

    fun isPullToRefreshEnabled(): Boolean

    fun showEmptyFolder()

    fun hideEmptyFolder()

    fun updateCounters(counters: CalculateCounterUseCase.Counters)

    fun showLoadingFolder()
}
