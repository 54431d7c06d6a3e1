/*
 * Connects the folder chooser interactor to a View. Setting the data attaches the interactor,
 * binding forwards both interactor flows to the View, and clearing the view model releases the
 * interactor.
 */
package ru.pelraro.ui.folder.chooser

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
internal class FolderChooserViewModel @Inject constructor(
    private val interactor: FolderChooserInteractor
) : ViewModelWithData<FolderChooserViewModel.View, InteractorAccessInvoker>() {

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // Selections reach the View through the interactor flow, not straight from selectFolder,
        // so the View learns of them only after the interactor has emitted them.
        consumer.collectFlow(interactor.folderSelections) { folderId ->
            onFolderSelected(folderId)
        }
        consumer.collectFlow(interactor.folders) {
            showFolders(it.activeLogin, it.folders)
        }
    }

    fun selectFolder(folderId: Long) {
        interactor.selectFolder(folderId)
    }

    override fun onDataSet(data: InteractorAccessInvoker) {
        interactor.attach(data)
    }

    override fun onCleared() {
        interactor.release()
    }

    interface View {
        fun showFolders(activeLogin: String, folders: List<MailBoxFolder>)
        fun onFolderSelected(folderId: Long)
    }
}
