/*
 * Builds the command that changes a folder's archive setting. The folder move params are wrapped
 * in a ChangeFolderArchiveCommandGroup, together with the localized archive folder name and the
 * shared folder index from CommonDataManager.
 */
package ru.pelraro.logic.content.sync

import android.content.Context

import com.my.mail.R

import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.ChangeFolderArchiveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command

internal class AddChangeFolderArchiveFactory : AddActionFactory<UpdateFolderMoveParams> {
    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMoveParams): Command<*, *> {
        return ChangeFolderArchiveCommandGroup(context,
                mailboxContext, params,
                context.resources.getString(R.string.archive_folder),
                CommonDataManager.getInstance(context).folderIndex)
    }
}
