/*
 * Works out whether the mailbox has no archive folder or exactly one system one, and publishes the
 * answer through a state flow. attach must come first: it stores the accessor every recompute
 * uses, registers for context and content changes, and computes the first value. release
 * unregisters both.
 */
package ru.pelraro.ui.quickactions.folders

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailboxContext

class FoldersWatcherInteractorImpl(
        private val dataManager: DataManager,
        private val foldersManager: FoldersManager) : FoldersWatcherInteractor,
        ContentObserver, DataManager.ContextChangedListener {

    /**
     * Set only in attach; a recompute before attach throws, because the lateinit is still
     * uninitialized.
     */
    private lateinit var accessor: InteractorAccessInvoker

    override val onlySystemArchives = MutableStateFlow(false)

    private fun updateOnlySystemArchives() {
        accessor.access { callbackHolder ->
            val archiveFolders = foldersManager.getFolders(callbackHolder).filterNotNull().filter {
                it.isArchive
            }
            // True when there is no archive folder or the only one is a system folder
            onlySystemArchives.value = when {
                archiveFolders.isEmpty() -> true
                // With one archive folder, the result is true only if that folder is a system
                // folder. Two archives give false, even if both are system.
                archiveFolders.size == 1 -> archiveFolders.count {
                    it.isSystem
                } == 1
                else -> false
            }
        }
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        updateOnlySystemArchives()
    }

    override fun release() {
        dataManager.removeContextListener(this)
        dataManager.unregisterContentObserver(this)
    }

    override fun attach(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
        dataManager.addContextListener(this)
        dataManager.registerContentObserver(this)
        updateOnlySystemArchives()
    }

    /**
     * Account and folder types in item and directory forms, plus the mail message directory type.
     * A change to any of them triggers a recompute.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
                MailBoxFolder.CONTENT_ITEM_TYPE,
                MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message")
    }

    override fun onContentChanged() {
        updateOnlySystemArchives()
    }
}
