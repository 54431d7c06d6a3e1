package ru.pelraro.logic.content.impl

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.folders.CreateNewFolderIfNotExistsDbCmd
import ru.pelraro.data.cmd.server.CreateFolderCmd
import ru.pelraro.data.cmd.server.EditFolderCmd
import ru.pelraro.data.cmd.server.RemoveFolderCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState

/**
 * The folder operations of the folder dialogs, run through the data manager for the current
 * account. Each one first checks that the account is signed in: a failure then carries the access
 * error, which the dialog may resolve and retry. Deleting, renaming and cleaning also need a folder
 * the mailbox knows (CannotResolveFolder otherwise); a success carries no value. Creating, renaming
 * and deleting are made on the server first and stored once it took them.
 */
class FoldersRepositoryImpl(private val dataManager: CommonDataManager) : FoldersRepository {

    // A new folder has no row to update (saveFolders updates stored rows): it is created, under the
    // server's id, and the dialog hears of it once it is stored.
    override suspend fun createFolder(folder: MailBoxFolder): Result<*, *> = withAccess {
        val created = onServer { account, state ->
            CreateFolderCmd(dataManager.applicationContext, CreateFolderCmd.Params(account, state, folder.name, folder.parentId.takeIf { folder.hasParent() }))
        } ?: return@withAccess Result.failure<Any, CommonError>(CommonError.Unrecoverable)
        folder.id = created as Long
        suspendCoroutine { continuation ->
            dataManager.executeCommandWithCallback(CreateNewFolderIfNotExistsDbCmd(dataManager.applicationContext, folder)) { command ->
                val stored = DatabaseCommandBase.statusOK(command.result) && (command.result as AsyncDbHandler.CommonResponse<*, *>).count > 0
                // The folders' cache tells no one of the new row: the folder screens reload on this.
                if (stored) dataManager.postResourceChanged(MailBoxFolder.CONTENT_URI)
                continuation.resume(if (stored) Result.success<CommonError>() else Result.failure<Any, CommonError>(CommonError.Unrecoverable))
            }
        }
    }

    override suspend fun deleteFolder(folder: MailBoxFolder): Result<*, *> = withKnownFolder(folder.id) {
        onServer { account, state -> RemoveFolderCmd(dataManager.applicationContext, RemoveFolderCmd.Params(account, state, folder.id)) }
            ?: return@withKnownFolder Result.failure<Any, CommonError>(CommonError.Unrecoverable)
        suspendCoroutine { continuation ->
            dataManager.deleteFolder(folder, completion { continuation.resume(Result.success<CommonError>()) })
        }
    }

    override suspend fun renameFolder(folder: MailBoxFolder): Result<*, *> = withKnownFolder(folder.id) {
        onServer { account, state -> EditFolderCmd(dataManager.applicationContext, EditFolderCmd.Params(account, state, folder.id, folder.name)) }
            ?: return@withKnownFolder Result.failure<Any, CommonError>(CommonError.Unrecoverable)
        suspendCoroutine { continuation ->
            dataManager.renameFolder(folder, completion {
                dataManager.postResourceChanged(MailBoxFolder.CONTENT_URI)
                continuation.resume(Result.success<CommonError>())
            })
        }
    }

    // Cleaning (spam or the trash) removes the folder's letters for good: they go to the permanent
    // trash, and the account's sync asks the server to remove them.
    override suspend fun cleanFolder(folderId: Long): Result<*, *> = withKnownFolder(folderId) {
        dataManager.mailBoxFolderManager.edit(listOf(dataManager.mailCache.folders.get(folderId)))
            .withCommandSubmitter(dataManager.undoController).moveToFolder(MailBoxFolder.FOLDER_ID_PERMANENT_TRASH)
        Result.success<CommonError>()
    }

    private suspend fun withAccess(action: suspend (login: String) -> Result<*, *>): Result<*, *> {
        val login = dataManager.currentLogin ?: return Result.failure<Any, CommonError>(CommonError.Unrecoverable)
        val context = dataManager.getContextResult(login)
        if (context is Result.Failure<*, *>) {
            val error = context.error as? AccessError ?: return Result.failure<Any, CommonError>(CommonError.Unrecoverable)
            return Result.failure<Any, CommonError>(CommonError.Access(error))
        }
        return action(login)
    }

    private suspend fun withKnownFolder(folderId: Long, action: suspend () -> Result<*, *>): Result<*, *> = withAccess {
        if (dataManager.isFolderCached(folderId)) {
            action()
        } else {
            Result.failure<Any, CommonError>(CommonError.Access(AccessError.CannotResolveFolder(folderId)))
        }
    }

    // Sends the request for the current account, authorized; the answer's data, or null when the
    // server did not take it.
    private suspend fun onServer(request: (AccountInfo, FolderState?) -> Command<*, *>): Any? {
        val login = dataManager.currentLogin ?: return null
        val state = MailboxContextUtil.toFolderState((dataManager.getContextResult(login) as? Result.Success<*, *>)?.value as? MailboxContext ?: return null)
        return suspendCoroutine { continuation ->
            dataManager.executeCommandWithCallback(AuthorizedCommandImpl.wrap(dataManager.applicationContext, login, state,
                request(AccountInfo(login, dataManager.applicationContext), state))) { command ->
                continuation.resume((command.result as? CommandStatus.OK<*>)?.data)
            }
        }
    }

    private fun completion(onCompleted: () -> Unit) =
        DataManager.Callback<DataManager.OnCompleteListener> { call -> call.call(DataManager.OnCompleteListener { onCompleted() }) }
}
