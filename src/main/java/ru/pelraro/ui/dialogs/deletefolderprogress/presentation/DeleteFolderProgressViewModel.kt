/*
 * Deletes a mail folder through the folders repository and maps the outcome to
 * DeleteFolderProgressResult values for the progress dialog. deleteFolder rejects a null folder at
 * once; otherwise it launches the repository call on the injected dispatcher. Failures pass
 * through handleFailure and, for access errors, through handleAccessError. Folder-level access
 * errors become final results. An authorization error is sent on accessFlow with a callback that
 * runs deleteFolder again for the same folder.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.dependencies.ViewModelDispatcher
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchOn
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model.DeleteFolderProgressResult

@HiltViewModel
class DeleteFolderProgressViewModel @Inject constructor(
    @ViewModelDispatcher private val dispatcher: CoroutineDispatcher,
    private val foldersRepository: FoldersRepository
) : ViewModel() {

    /**
     * Null until an outcome is set; the dialog ignores null.
     */
    val resultFlow: MutableStateFlow<DeleteFolderProgressResult?> = MutableStateFlow(null)

    val accessFlow: MutableEventFlow<AccessViewState> = MutableEventFlow()

    private fun handleAccessError(accessError: CommonError.Access, folder: MailBoxFolder) {
        // Only three access error kinds are mapped. Any other kind sets neither flow, so no result
        // reaches the dialog.
        when (accessError.accessError) {
            is AccessError.CannotResolveFolder -> {
                resultFlow.value = DeleteFolderProgressResult.FolderNotExistError
            }
            is AccessError.FolderAccessDenied -> {
                resultFlow.value = DeleteFolderProgressResult.FolderAccessDeniedError
            }
            is AccessError.AuthAccessDenied -> {
                // Retry after authorization, report an error otherwise
                accessFlow.value =
                        AccessViewState(
                            accessError.accessError,
                            { deleteFolder(folder) },
                            { resultFlow.value = DeleteFolderProgressResult.Error }
                        )
            }
            else -> Unit
        }
    }

    private fun handleFailure(failure: Result.Failure<*, *>, folder: MailBoxFolder) {
        when (val error = failure.error) {
            is CommonError.Unrecoverable -> resultFlow.value = DeleteFolderProgressResult.Error

            is CommonError.Access -> handleAccessError(error, folder)
        }
    }

    fun deleteFolder(folder: MailBoxFolder?) {
        // A null folder is reported as Error right away, without a repository call; this happens
        // when the dialog's arguments lack the folder.
        if (folder == null) {
            resultFlow.value = DeleteFolderProgressResult.Error
            return
        }
        launchOn(dispatcher) {
            // The folder object itself is passed rather than an id, and the retry callback
            // captures this same object.
            val actionResult = foldersRepository.deleteFolder(folder)
            when (actionResult) {
                is Result.Success<*, *> -> resultFlow.value = DeleteFolderProgressResult.Success

                is Result.Failure<*, *> -> handleFailure(actionResult, folder)
            }
        }
    }
}
