/*
 * Declares how the folder chooser view model talks to its data source: attach and release bracket
 * its use, and folder lists and selections arrive as flows.
 */
package ru.pelraro.ui.folder.chooser

import kotlinx.coroutines.flow.Flow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.InteractorAccessInvoker

interface FolderChooserInteractor {
    fun attach(accessor: InteractorAccessInvoker)
    fun selectFolder(folderId: Long)
    fun release()

    val folders: Flow<FoldersState>
    val folderSelections: Flow<Long>

    data class FoldersState(val activeLogin: String, val folders: List<MailBoxFolder>)
}
