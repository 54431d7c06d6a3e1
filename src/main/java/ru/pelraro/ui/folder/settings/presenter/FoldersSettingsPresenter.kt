/*
 * Defines the folder-settings contract between presenter and view: the presenter takes user
 * actions and view lifecycle events, and drives the View with folder lists, the editor, the delete
 * dialog and the nesting limit.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersSettingsPresenter {
    fun editFolder(folder: MailBoxFolder)
    fun deleteFolder(folder: MailBoxFolder)
    fun showFolderDeleteDialog(folder: MailBoxFolder)
    fun onFolderAdded()
    fun onFolderDeleted()
    fun onFolderRenamed()
    fun onViewCreated()

    interface View {
        fun showFolderEditor(folder: MailBoxFolder)
        fun showFolders(folders: List<MailBoxFolder>)
        fun showFolderDeleteDialog(folder: MailBoxFolder)
        fun setMaxNestingLevel(level: Int)
    }
}
