/*
 * Keeps the folder chooser list current and passes folder selections on. attach stores the access
 * invoker, registers for mailbox context and content changes, and loads at once; every later
 * change reloads the list. A load reads folders through the invoker, adds header rows in parent
 * mode, and puts the result in a state flow. selectFolder sends analytics and then emits the id on
 * the selection flow. release undoes both registrations.
 */
package ru.pelraro.ui.folder.chooser

import com.my.mail.R
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.viewmodel.MutableEventFlow

class FolderChooserInteractorImpl(
    private val dataManager: DataManager,
    private val foldersManager: FoldersManager,
    private val analytics: MailAppAnalytics,
) : FolderChooserInteractor,
    ContentObserver,
    DataManager.ContextChangedListener {

    /**
     * Set only by attach; calling loadFolders before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessor: InteractorAccessInvoker

    /**
     * Starts with an empty login and an empty list, so collectors get an empty list until the
     * first load completes.
     */
    private val foldersState = MutableStateFlow(FolderChooserInteractor.FoldersState("", emptyList()))
    override val folders get() = foldersState

    /**
     * Content types this observer registers for: accounts, folders and mail messages.
     */
    override fun getContentTypes(): Array<String> = arrayOf(
        "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
        MailBoxFolder.CONTENT_ITEM_TYPE,
        MailBoxFolder.CONTENT_TYPE,
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
    )

    private val folderSelectionsFlow = MutableEventFlow<Long>()

    /**
     * Does its work inside the invoker's access block, which supplies the callback holder that the
     * folder query needs.
     */
    private fun loadFolders() {
        accessor.access { callbackHolder ->
            val folders = ArrayList<MailBoxFolder>()
            // Null entries from the manager are dropped, and a fresh ArrayList is built because
            // addFolderHeaders removes items from the list it receives.
            folders.addAll(foldersManager.getFolders(callbackHolder).filterNotNull())
            val filterParentalFolders = filterParentalFolders(folders)
            // The current token becomes the activeLogin shown in the list header; with no token an
            // empty string is used.
            val tokenId = dataManager.currentToken ?: ""
            foldersState.value = FolderChooserInteractor.FoldersState(
                tokenId, filterParentalFolders.map(::MailBoxFolder)
            )
        }
    }

    private fun filterParentalFolders(folders: List<MailBoxFolder>): List<MailBoxFolder> {
        // Only PARENT mode gets header rows; every other mode, and a missing mode, keeps the list
        // as loaded.
        return when (dataManager.getParentalMode(dataManager.currentToken)) {
            ParentalMode.PARENT -> addFolderHeaders(folders)
            else -> folders
        }
    }

    // In parent mode the on-check, spam and trash folders are moved under their own header,
    // followed by a header for the remaining folders.
    private fun addFolderHeaders(folders: List<MailBoxFolder>): List<MailBoxFolder> {
        // Example: [Inbox, Spam, Trash, OnCheck, Sent] becomes [hidden header, OnCheck, Spam,
        // Trash, kids header, Inbox, Sent].
        return ArrayList<MailBoxFolder>().apply {
            var spamFolder: MailBoxFolder? = null
            var onCheckFolder: MailBoxFolder? = null
            var trashFolder: MailBoxFolder? = null

            // The checks run in order, so a folder that is both on-check and spam counts as
            // on-check; if several folders match one kind, the last one is kept.
            for (folderEntry in folders) {
                when {
                    ContextualMailBoxFolder.isOnCheck(folderEntry) -> onCheckFolder = folderEntry
                    ContextualMailBoxFolder.isSpam(folderEntry) -> spamFolder = folderEntry
                    ContextualMailBoxFolder.isTrash(folderEntry) -> trashFolder = folderEntry
                }
            }

            val hiddenFolders = listOf(onCheckFolder, spamFolder, trashFolder).toSet()
            // The cast needs a mutable list, which holds for the ArrayList that loadFolders
            // passes.
            @Suppress("UNCHECKED_CAST")
            (folders as MutableCollection<MailBoxFolder?>).removeAll(hiddenFolders)

            val hiddenFoldersHeader = MailBoxFolder().apply {
                name = dataManager.applicationContext.getString(R.string.hidden_folders_header)
                type = FolderType.HEADER.type
            }
            val equipmentFoldersHeader = MailBoxFolder().apply {
                name = dataManager.applicationContext.getString(R.string.kids_folders_header)
                type = FolderType.HEADER.type
            }

            // Headers are added only when all three folders are present.
            if (onCheckFolder != null && spamFolder != null && trashFolder != null) {
                addAll(listOf(hiddenFoldersHeader, onCheckFolder, spamFolder, trashFolder, equipmentFoldersHeader))
                addAll(folders)
            } else {
                return folders
            }
        }
    }

    /**
     * A context switch, such as a different account, reloads the list so that it matches the new
     * token and parental mode.
     */
    override fun onContextChanged(context: MailboxContext?) {
        loadFolders()
    }

    override fun release() {
        dataManager.removeContextListener(this)
        dataManager.unregisterContentObserver(this)
    }

    /**
     * Two analytics events are sent before the id goes out on the selection flow.
     */
    override fun selectFolder(folderId: Long) {
        analytics.onFolderClick(MailBoxFolder.getStatisticName(folderId))

        if (ContextualMailBoxFolder.isMetaFolder(folderId)) {
            analytics.onMetaThreadFolderSelected(folderId)
        }
        folderSelections.value = folderId
    }

    /**
     * The accessor is stored before the listeners are registered, because any callback reloads
     * folders through it.
     */
    override fun attach(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
        dataManager.addContextListener(this)
        dataManager.registerContentObserver(this)
        loadFolders()
    }

    override val folderSelections get() = folderSelectionsFlow

    override fun onContentChanged() {
        loadFolders()
    }

}
