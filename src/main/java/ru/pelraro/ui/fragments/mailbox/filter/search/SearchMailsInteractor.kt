package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Loads the current account's folders for the advanced search's folder picker; start posts them
 * once access to the account is granted.
 */
class SearchMailsInteractor(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: CommonDataManager
) : Interactor() {

    private val folders = createChannel<List<MailBoxFolder>>()

    fun foldersRequest(): DataChannel<List<MailBoxFolder>> = folders

    fun start() {
        accessor.access { holder ->
            folders.post(dataManager.getFolders(holder).filterNotNull())
        }
    }
}
