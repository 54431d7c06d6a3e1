/*
 * Keeps the global trash folder id and type on MailBoxFolder in step with the folder list of the
 * current account. On construction it registers with the configuration repo manager, and each time
 * the actual configuration loads it rereads whether child trash is enabled. On a folder update for
 * the current account, it picks the child trash folder when that is allowed and initial sync is
 * done, falling back to the regular trash otherwise. It writes the id and type only when they
 * differ from the stored ones.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "TrashFolderResolver")
class TrashFolderResolver(private val context: Context) : FoldersManager.FoldersUpdatedListener, InitConfigurationRepoManager.LoadActualConfigurationListener {
    /**
     * Starts true, so child trash is allowed until a loaded configuration says otherwise.
     */
    private var childTrashEnabled = true

    init {
        Locator.from(context).locate(InitConfigurationRepoManager::class.java)
                .addListener(this)
    }

    private fun findRegularTrash(folders: List<MailBoxFolder>): MailBoxFolder? {
        return folders.find { it.type == FolderType.TRASH.type }
    }

    /**
     * Child trash needs both the config flag and a finished initial sync; until sync completes,
     * only the regular trash is looked up.
     */
    private fun canUseChildTrash(dataManager: DataManager): Boolean {
        return childTrashEnabled && dataManager.isInitialSyncDone
    }

    override fun onActualConfigurationLoaded() {
        childTrashEnabled = ConfigurationRepository.from(context).getConfiguration().getChildTrashConfig().isEnabled()
        log.i("Child trash is " + if (childTrashEnabled) "enabled" else "disabled")
    }

    override fun onFoldersUpdated(folders: List<MailBoxFolder>, account: String?) {
        log.d("Process folders update")
        // Null and non-current accounts are ignored, so another account's folders never replace
        // the global trash setting.
        if (account == null) {
            log.w("Account is null, return")
            return
        }
        val dataManager = CommonDataManager.getInstance(context)
        if (account != dataManager.currentToken) {
            log.d("Not current account, return")
            return
        }
        // Example: with the config on, sync done and no CHILD_TRASH folder in the list, the
        // regular TRASH folder is used; if neither exists, nothing is changed.
        val trashFolder: MailBoxFolder? = if (canUseChildTrash(dataManager)) {
            log.d("Look for child trash")
            val childTrashFolder = folders.find { it.type == FolderType.CHILD_TRASH.type }
            if (childTrashFolder != null) {
                childTrashFolder
            } else {
                log.w("Child trash not found, try fallback to regular trash")
                findRegularTrash(folders)
            }
        } else {
            findRegularTrash(folders)
        }
        if (trashFolder == null) {
            log.e("Trash folder not found")
            return
        }
        val folderType = FolderType.fromType(trashFolder.type)
        // Compares type as well as id, so switching between child and regular trash with the same
        // id still updates the stored type.
        if (MailBoxFolder.trashFolderId() != trashFolder.id
                || MailBoxFolder.trashFolderType() != folderType) {
            log.i("Set trash folder ${trashFolder.id} with type $folderType")
            // A matching folder with a null id throws at the !! here.
            MailBoxFolder.setTrashFolderId(trashFolder.id!!)
            MailBoxFolder.setTrashFolderType(folderType)
        } else {
            log.d("Trash folder didn't changed")
        }
    }

    companion object {

        private val log = Log.getLog(TrashFolderResolver::class.java)
    }
}
