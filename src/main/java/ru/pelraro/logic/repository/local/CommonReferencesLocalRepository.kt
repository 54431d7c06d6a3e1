/*
 * Loads the mail list items of one folder by running a LoadFolderContentFromReferencesCommand
 * through the data manager and reporting the outcome to a LoadEntitiesListener. loadEntities only
 * forwards to loadFolderContent, which builds the command and registers onCommandDone as its
 * completion callback. onCommandDone keeps the command's order for the outbox and sorts every
 * other folder by descending sort token before notifying the listener.
 */
package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemSortTokenVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.mailbox.cmd.Command

class CommonReferencesLocalRepository(
    private val context: Context,
    private val dataManager: CommonDataManager
) : MailEntityLocalRepository<Long, List<MailListItem<*>>> {

    /**
     * Read once when the repository is constructed, so later configuration changes do not reach an
     * existing instance.
     */
    private val attachPreviewsConfig = ConfigurationRepository.from(context).configuration.mailsListAttachPreviewsConfig

    override fun loadEntities(
        accessHolder: AccessCallBackHolder,
        containerId: Long,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        loadFolderContent(accessHolder, containerId, isMetaThreadAllowed, itemCount, listener)
    }

    fun loadFolderContent(
        accessHolder: AccessCallBackHolder,
        containerId: Long,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        val attachPreviewAllowed = attachPreviewsConfig.isEnabledForFolder(containerId)
        val accountName = dataManager.mailboxContext.profile.login
        // The meta-thread flag is passed inverted, so the command receives true exactly when meta
        // threads are not allowed.
        val command = LoadFolderContentFromReferencesCommand(
            context,
            accountName,
            containerId,
            !isMetaThreadAllowed,
            itemCount,
            attachPreviewAllowed
        )
        // The callback captures containerId and listener, so the completion handler sorts and
        // reports for the folder that was requested.
        dataManager.executeCommandWithCallback(command) { cmd -> onCommandDone(containerId, listener, cmd) }
    }

    companion object {
        @JvmStatic
        fun onCommandDone(folderId: Long, listener: LoadEntitiesListener, command: Command<*, *>) {
            val commandResult = command.result
            // Any other result type is ignored, and the listener is then never called for this
            // load.
            if (commandResult is LoadFolderContentFromReferencesCommand.Result) {
                val sortingVisitor = MailListItemSortTokenVisitor(folderId)
                // The comparator swaps its operands, so larger tokens come first; tokens 5, 9, 7
                // end up ordered 9, 7, 5.
                val result = when {
                    ContextualMailBoxFolder.isOutbox(folderId) -> commandResult.items
                    // descending by sort token
                    else ->  commandResult.items.sortedWith(Comparator { object1, object2 ->
                        compareValues(object2.acceptVisitor(sortingVisitor), object1.acceptVisitor(sortingVisitor))
                    })
                }
                // The reported total is the command's own totalCount, not the size of the sorted
                // list.
                listener.onEntitiesLoaded(commandResult.totalCount, result, commandResult.state)
            }
        }
    }
}
