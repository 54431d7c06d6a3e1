/*
 * rename launches on the injected dispatcher, asks the repository and maps the result. Success
 * sets SUCCESS, an access failure emits an AccessViewState instead of a state, and any other
 * failure sets ERROR.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.dependencies.ViewModelDispatcher
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchOn

/**
 * Renames a folder for RenameFolderProgress: the state turns SUCCESS or ERROR once the repository
 * answers; a missing authorization asks for access first and retries on grant.
 */
@HiltViewModel
class RenameFolderViewModel @Inject constructor(
        private val foldersRepository: FoldersRepository,
        @ViewModelDispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    enum class State {
        SUCCESS,
        ERROR
    }

    /**
     * Null until the first attempt finishes.
     */
    val state = MutableStateFlow<State?>(null)
    /**
     * One-shot access requests, each carrying a retry that calls rename again with the same folder
     * and a refusal that sets ERROR.
     */
    val accessEvents = MutableEventFlow<AccessViewState>()

    fun rename(folder: MailBoxFolder) {
        launchOn(dispatcher) {
            val result = foldersRepository.renameFolder(folder)
            // A result that is neither Success nor Failure changes nothing, leaving state as it
            // was.
            if (result is Result.Success) {
                state.value = State.SUCCESS
            } else if (result is Result.Failure) {
                when (val error = result.error) {
                    is CommonError.Access -> {
                        // State stays unchanged while access is being asked, so the dialog stays
                        // open until the retry or the refusal decides it.
                        accessEvents.value = AccessViewState(
                                error.accessError,
                                { rename(folder) },
                                { state.value = State.ERROR }
                        )
                    }
                    else -> state.value = State.ERROR
                }
            }
        }
    }
}
