package ru.pelraro.logic.content.impl

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.mailbox.cmd.Result

/**
 * Folder operations of the current account for the folder dialogs: each one runs off the main
 * thread and answers a success, or a failure carrying the error that stopped it.
 */
interface FoldersRepository {

    suspend fun createFolder(folder: MailBoxFolder): Result<*, *>

    suspend fun deleteFolder(folder: MailBoxFolder): Result<*, *>

    /**
     * Gives the folder with this folder's id the name this folder carries.
     */
    suspend fun renameFolder(folder: MailBoxFolder): Result<*, *>

    suspend fun cleanFolder(folderId: Long): Result<*, *>
}
