/*
 * Creates a mail folder through the repository on the injected dispatcher and reports the outcome
 * through two flows. perform launches one coroutine. A success sets state to SUCCESS. A failure's
 * error is treated as a CommonError. An access error emits an AccessViewState whose callbacks
 * either re-run perform with the same folder or set ERROR. An unrecoverable error sets ERROR. Any
 * other error kind leaves the state untouched.
 */
package ru.pelraro.ui.dialogs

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
import ru.pelraro.march.viewmodel.launchOn
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.mailbox.cmd.Result

@HiltViewModel
class CreateFolderProgressViewModel @Inject constructor(
        private val foldersRepository: FoldersRepository,
        @ViewModelDispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    enum class State {
        SUCCESS,
        ERROR
    }

    /**
     * Stays null until perform finishes with a success or an error outcome.
     */
    val state = MutableStateFlow<State?>(null)
    val accessEvents = MutableEventFlow<AccessViewState>()

    fun perform(folder: MailBoxFolder) {
        launchOn(dispatcher) {
            val result = foldersRepository.createFolder(folder)
            if (result is Result.Success) {
                state.value = State.SUCCESS
            } else if (result is Result.Failure) {
                // Only the Access and Unrecoverable kinds react here, so a failure of another kind
                // produces no state and no event.
                when (val error = result.error as CommonError) {
                    is CommonError.Access -> {
                        // Retry on granted access, otherwise report an error
                        accessEvents.value = AccessViewState(
                                error.accessError,
                                { perform(folder) },
                                { state.value = State.ERROR }
                        )
                    }
                    is CommonError.Unrecoverable -> {
                        state.value = State.ERROR
                    }
                    else -> {}
                }
            }
        }
    }
}
