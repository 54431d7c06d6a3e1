/*
 * Archives messages or threads through a chain of commands, where each command's result decides
 * what is queued next. The group looks up the archive folder, creating it when absent, then moves
 * the items there. It stores one ArchiveSyncInfo per id, turns each stored record into a sync
 * action, and requests a sync for the account. archiveFolderId is shared state, set from the
 * lookup or creation result, and must be set before moveToArchive runs. Apart from the lookup, a
 * step that fails or finds nothing queues no further command, so the chain stops there.
 */
package ru.pelraro.data.cmd.database.sync

import android.accounts.Account
import android.content.Context
import android.os.Bundle

import java.util.Calendar

import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.folders.CreateNewFolderIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.data.cmd.server.RequestSyncCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MoveMailMessageCommand
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.ArchiveMailParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ReferenceTableStateKeeper

class ArchiveMailCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val params: ArchiveMailParams
) : CommandGroup() {

    /**
     * The source folder's owner is passed to the folder lookup and, when not null, is set on a
     * newly created archive folder along with its parent id.
     */
    private val owner: String? = FolderGrantsManager.getOwnerByFolderId(params.fromFolderId)
    /**
     * Stays 0 until the lookup or creation result arrives; moveToArchive reads it, so it must only
     * run after one of those steps has set it.
     */
    private var archiveFolderId: Long = 0

    init {
        // Only the lookup is queued at construction; every later command is added from
        // onExecuteCommand.
        addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, owner))
    }

    private fun moveToArchive() {
        val refRepoFactory = ReferenceTableStateKeeper.getInstance(context).getRepoFactory()

        // Threads move through MoveThreadsDbCmd with both folder ids, while single messages move
        // through MoveMailMessageCommand with the ids passed as an array.
        if (params.isThreads) {
            val moveParams = MoveThreadsDbCmd.Params(
                mailboxContext.profile.login,
                params.ids,
                params.fromFolderId,
                archiveFolderId
            )
            addCommand(MoveThreadsDbCmd(context, moveParams, refRepoFactory))
        } else {
            addCommand(
                MoveMailMessageCommand(
                    context,
                    mailboxContext,
                    refRepoFactory,
                    archiveFolderId,
                    4,
                    params.ids.toTypedArray()
                )
            )
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        // The parent runs the command first; the branches below only inspect its result and queue
        // follow-up commands.
        val res = super.onExecuteCommand(command, selector)

        when (command) {
            is GetArchiveFolderIdDbCmd -> {
                // A positive count means the archive folder already exists, so its id is taken and
                // the move starts at once.
                if (res is CommonResponse<*, *> && res.count > 0) {
                    val folder = res.item as MailBoxFolder
                    archiveFolderId = folder.id.toLong()
                    moveToArchive()
                } else {
                    /** Если папка 'Архив' не найдена в базе создаем ее */
                    val groupOwner = this@ArchiveMailCommandGroup.owner
                    // The new folder's id comes from FolderGrantsManager.getArchiveFolderId for
                    // the group owner.
                    val archiveFolder = MailBoxFolder(
                        params.folderName,
                        FolderGrantsManager.getArchiveFolderId(groupOwner, 500010L)
                    ).apply {
                        accountName = mailboxContext.profile.login
                        index = params.folderIndex
                        type = FolderType.ARCHIVE.type
                        // Owner and parent are set only for a folder with an owner; a missing root
                        // id falls back to -1.
                        if (groupOwner != null) {
                            this.owner = groupOwner
                            parentId = FolderGrantsManager.getRootFolderId(groupOwner) ?: -1
                        }
                    }

                    // The creation result comes back in the CreateNewFolderIfNotExistsDbCmd
                    // branch, which then starts the move.
                    addCommand(CreateNewFolderIfNotExistsDbCmd(context, archiveFolder))
                }
            }

            is MoveMailMessageCommand, is MoveThreadsDbCmd -> {
                // The two move commands report success in different shapes: CommandStatus.OK, or a
                // CommonResponse with a positive count. Either one becomes the group result.
                if (res is CommandStatus.OK<*> ||
                    ((res is CommonResponse<*, *>) && res.count > 0)
                ) {
                    /** Если перемещение завершилось без ошибки
                     * вносим данные по перемещению потоков в таблицу для последующей синхронизации
                     * */
                    if (res is CommandStatus.OK<*>) {
                        setResult(res)
                    } else {
                        setResult(res as CommonResponse<*, *>)
                    }

                    // One pending reference is queued per id; each shares the same folder ids and
                    // is stamped with the current time in milliseconds when its command is built.
                    params.ids.forEach {
                        addCommand(
                            PendingReferenceCmdFactory.createInsertCommand(
                                context,
                                ArchiveSyncInfo(
                                    mailboxContext.profile.login,
                                    it,
                                    params.isThreads,
                                    params.fromFolderId,
                                    archiveFolderId,
                                    Calendar.getInstance().time.time
                                )
                            )
                        )

                    }
                }
            }

            is CreateNewFolderIfNotExistsDbCmd -> {
                if (res is CommonResponse<*, *>) {
                    // A zero count leaves archiveFolderId at 0 and moves nothing, which ends the
                    // chain.
                    if (res.count > 0) {
                        val folder = res.item as MailBoxFolder
                        archiveFolderId = folder.id.toLong()
                        moveToArchive()
                    }
                }
            }

            is InsertSyncReferenceInfoCommand -> {
                if (res is CommonResponse<*, *>) {
                    if (res.count > 0) {
                        // This group only inserts ArchiveSyncInfo records, so the item is cast to
                        // that type; its id links the sync action to the stored reference.
                        val refInfo = res.item as ArchiveSyncInfo
                        addCommand(
                            InsertSyncActionToDb(
                                context,
                                InsertSyncActionToDb.Params(
                                    SyncActionType.ARCHIVE_MAIL, refInfo.id,
                                    mailboxContext.profile.login
                                )
                            )
                        )
                    }
                }
            }

            is InsertSyncActionToDb -> {
                if (res is CommonResponse<*, *>) {
                    // Any CommonResponse triggers a sync request for the profile's login, whatever
                    // its count; with several ids, one request is queued per inserted action.
                    addCommand(
                        RequestSyncCommand(
                            context,
                            RequestSyncCommand.Params(
                                Account(
                                    mailboxContext.profile.login,
                                    "com.my.mail"
                                ), "com.my.mailbox.content", Bundle()
                            )
                        )
                    )
                }
            }


        }
        // The command's own result is passed back unchanged to the caller.
        return res
    }



}
