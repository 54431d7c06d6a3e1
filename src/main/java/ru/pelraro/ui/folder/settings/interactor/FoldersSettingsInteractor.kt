/*
 * Declares the folder-settings contract: a channel of folder-list states plus reload and delete
 * calls, where each state holds new MailBoxFolder objects built from its input.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.channel.DataChannel

interface FoldersSettingsInteractor {
    val foldersChannel: DataChannel<FoldersState>

    fun reload()
    fun deleteFolder(folder: MailBoxFolder)

    class FoldersState(foldersToCopy: List<MailBoxFolder>) {
        val folders = foldersToCopy.map { folder -> MailBoxFolder(folder) }
    }
}
