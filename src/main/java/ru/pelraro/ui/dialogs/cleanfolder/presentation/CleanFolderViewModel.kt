/*
 * Runs a folder clean-up request through the folders repository and turns its outcome into state
 * the dialog can observe. cleanFolder launches the repository call on the injected dispatcher.
 * Success writes Success to resultFlow. Failures go through handleFailure, which either writes
 * Error or emits an AccessViewState on accessFlow; that state's retry callback calls cleanFolder
 * again with the same id.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow

import ru.pelraro.dependencies.ViewModelDispatcher
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchOn
import ru.pelraro.ui.dialogs.cleanfolder.CleanFolderResult

@HiltViewModel
class CleanFolderViewModel @Inject constructor(
    private val repository: FoldersRepository,
    @ViewModelDispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Stays null until an outcome is known, so an observer can ignore the initial value.
     */
    val resultFlow: MutableStateFlow<CleanFolderResult?> = MutableStateFlow(null)
    val accessFlow: MutableEventFlow<AccessViewState> = MutableEventFlow()

    /**
     * Every access error, whatever its kind, goes to accessFlow here, unlike folder deletion,
     * which maps some access errors straight to results.
     */
    private fun handleFailure(failure: Result.Failure<*, *>, folderId: Long) {
        when (val error = failure.error) {
            // Retry after access is granted, report an error otherwise
            is CommonError.Access -> accessFlow.value =
                    AccessViewState(
                        error.accessError,
                        { cleanFolder(folderId) },
                        { resultFlow.value = CleanFolderResult.Error },
                    )

            is CommonError.Unrecoverable -> resultFlow.value = CleanFolderResult.Error
        }
    }

    /**
     * Each call, including a retry from the access callback, launches its own coroutine and a new
     * repository request.
     */
    fun cleanFolder(folderId: Long) {
        launchOn(dispatcher) {
            val actionResult = repository.cleanFolder(folderId)
            when (actionResult) {
                is Result.Success<*, *> -> resultFlow.value = CleanFolderResult.Success

                is Result.Failure<*, *> -> handleFailure(actionResult, folderId)
            }
        }
    }
}
