/*
 * Keeps the settings folder list in step with stored data. After onCreate, it listens for mailbox
 * context changes and for content changes of account, folder and message types. Each of those,
 * plus an explicit reload, reads the folders and posts a fresh FoldersState on foldersChannel.
 * onDestroy removes both registrations, so onCreate and onDestroy have to be called in pairs.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class FoldersSettingsInteractorImpl(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessor)
    : Interactor(), FoldersSettingsInteractor, ContentObserver, DataManager.ContextChangedListener {

    override val foldersChannel: DataChannel<FoldersSettingsInteractor.FoldersState>

    init {
        foldersChannel = createChannel()
    }

    override fun onCreate() {
        dataManager.addContextListener(this)
        dataManager.registerContentObserver(this)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(this)
        dataManager.unregisterContentObserver(this)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
            MailBoxFolder.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE,
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
        )
    }

    override fun reload() {
        loadFolders()
    }

    override fun onContentChanged() {
        loadFolders()
    }

    /**
     * Posts nothing itself; an updated list arrives only when one of the load triggers fires
     * afterwards.
     */
    override fun deleteFolder(folder: MailBoxFolder) {
        dataManager.foldersManager.removeFolder(folder)
    }

    override fun onContextChanged(context: MailboxContext?) {
        loadFolders()
    }

    /**
     * Null entries from getFoldersByOwner are dropped before posting, and an empty result still
     * posts a state, so observers receive an empty list rather than nothing.
     */
    private fun loadFolders() {
        accessor.access {
            dataManager.foldersManager.getFoldersByOwner(it).filterNotNull().apply {
                foldersChannel.post(FoldersSettingsInteractor.FoldersState(this))
            }
        }
    }
}
