/*
 * Declares the folder operations that mail screens rely on: renaming, clearing, deleting, logging
 * into folders, loading, saving and looking up folder lists. Some results come back as return
 * values, and others arrive through the nested listener interfaces or DataManager callbacks.
 * Lookups that read folders take an AccessCallBackHolder. The methods that declare the exceptions
 * can fail when the data manager is not ready or when authorization fails.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.usecase.LoadFoldersUseCase

interface FoldersManager {

    /**
     * Receives the outcome of loginToFolder. Success, access denied, cancellation and error each
     * have their own method, and the loaded profile may be null.
     */
    interface FolderLoginListener {

        fun onSuccess()

        fun onAccessDenied()

        fun onCancelled()

        fun onProfileLoaded(profile: MailboxProfile?)

        fun onError()
    }

    /**
     * Marker interfaces with no methods.
     */
    interface ClearFolderListener

    interface CreateFolderListener

    interface LoadFoldersListener {

        /**
         * The folder list may be null, so callers must check it before iterating.
         */
        fun onFoldersLoaded(folders: List<MailBoxFolder>?)

        fun onError()
    }

    /**
     * Receives a non-null folder list together with an account that may be null.
     */
    interface FoldersUpdatedListener {
        fun onFoldersUpdated(folders: List<MailBoxFolder>, account: String?)
    }

    fun renameFolder(folder: MailBoxFolder, callback: DataManager.Callback<DataManager.OnCompleteListener>)

    fun clearFolderById(id: Long)

    fun removeFolder(folder: MailBoxFolder)

    fun deleteFolderById(folderId: Long)

    fun deleteFolder(folder: MailBoxFolder, callback: DataManager.Callback<DataManager.OnCompleteListener>)

    /**
     * Reports its result through callback and may also throw the declared exceptions before any
     * callback is made.
     */
    @Throws(DataManagerAccess.DataManagerNotReadyException::class, AuthAccess.AuthAccessException::class)
    fun loginToFolder(holder: AccessCallBackHolder, mailboxContext: MailboxContext, folderLogin: FolderLogin, callback: FolderLoginListener)

    /**
     * The outcome arrives asynchronously through listener rather than as a return value.
     */
    fun loadFoldersForAccount(account: String, listener: LoadFoldersListener)

    fun refreshFolders()

    fun saveFolders(folders: List<MailBoxFolder>, account: String?)

    /**
     * Returns null when no folder is found; profile may also be null.
     */
    fun getFolderForProfile(accessCallBackHolder: AccessCallBackHolder, folderId: Long, profile: MailboxProfile?): MailBoxFolder?

    @Throws(DataManagerAccess.DataManagerNotReadyException::class, AuthAccess.AuthAccessException::class)
    fun getFolders(accessCallBackHolder: AccessCallBackHolder?): List<MailBoxFolder?>

    /**
     *@param withVirtualFolder выставить true если надо прицепить виртуальное отображение папок
     */
    @Throws(DataManagerAccess.DataManagerNotReadyException::class, AuthAccess.AuthAccessException::class)
    fun getFoldersByOwner(holder: AccessCallBackHolder, owner: String? = null, withVirtualFolder: Boolean = false, withHeaders: Boolean = false): List<MailBoxFolder?>

    /**
     * A copy of the cached folders of every account.
     */
    @Throws(DataManagerAccess.DataManagerNotReadyException::class, AuthAccess.AuthAccessException::class)
    fun getAllFolders(accessCallBackHolder: AccessCallBackHolder?): List<MailBoxFolder>

    /**
     * Unlike getFolders, this does not declare the not-ready or auth exceptions, and it returns
     * null when the id is unknown.
     */
    fun findFolder(accessCallBackHolder: AccessCallBackHolder?, folderId: Long): MailBoxFolder?

    fun getCurrentFolderId(): Long

    /**
     * The folder a list was loaded for is gone on the server: the screens that listen are told.
     */
    fun onFolderNotExist()

    /**
     * Takes only an id and no access holder.
     */
    fun hasFolder(folderId: Long): Boolean

    /**
     * @param realFolderOnly true если нужно загрузить только реальные папки
     */
    fun createLoadFoldersUseCase(holder: AccessCallBackHolder, realFolderOnly: Boolean, folderOwner: String?): LoadFoldersUseCase
}
