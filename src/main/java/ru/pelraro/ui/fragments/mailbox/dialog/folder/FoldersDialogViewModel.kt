/*
 * Holds the folder dialog's list as a StateFlow that starts as an empty Success and is written by
 * two loaders: a listener-based account load and an access-checked load that drops the all-mail
 * folder. Both go through showFolders, which ignores null or empty results, so an empty load keeps
 * the previous list. Only access failures switch the state to AccessError; listener errors are
 * only logged.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@HiltViewModel
@LogConfig(logTag = "FoldersDialogViewModel")
class FoldersDialogViewModel @Inject constructor(
    private val foldersManager: FoldersManager,
    private val executor: AccessCoroutineExecutor
) : ViewModel() {

    /**
     * Success is a plain class, so StateFlow compares states by identity. Each new Success is
     * emitted even for an equal list, while repeated AccessError values collapse into one
     * emission.
     */
    private val stateFlow = MutableStateFlow<State>(State.Success(emptyList()))

    /**
     * Returns the mutable flow itself, so a caller can also set its value.
     */
    fun getStateFlow() = stateFlow

    private val loadFoldersListener = object : FoldersManager.LoadFoldersListener {
        override fun onFoldersLoaded(folders: List<MailBoxFolder>?) {
            showFolders(folders)
        }

        override fun onError() {
            log.e("Failed to load folders")
        }
    }

    private fun onAccessError() {
        stateFlow.value = State.AccessError
    }

    private fun showFolders(folders: List<MailBoxFolder>?) {
        // A null or empty list leaves the current state as it is, so the dialog only ever switches
        // to a non-empty result.
        if (!folders.isNullOrEmpty()) {
            stateFlow.value = State.Success(folders)
        } else {
            log.w("Empty folders were loaded")
        }
    }

    fun loadFilteredFolders(interactorAccessInvoker: InteractorAccessInvoker) {
        // The same handler is passed for both failure callbacks, so either one turns the state
        // into AccessError.
        executor.execute(interactorAccessInvoker, viewModelScope, ::onAccessError, ::onAccessError) { holder ->
            val folders = foldersManager.getFoldersByOwner(holder)
            showFolders(ContextualMailBoxFolder.foldersWithoutAllMail(folders))
        }
    }

    fun loadFolders(account: String) {
        foldersManager.loadFoldersForAccount(account, loadFoldersListener)
    }

    sealed class State {
        class Success(val folders: List<MailBoxFolder>) : State()
        object AccessError : State()
    }

    companion object {
        private val log = Log.getLog(FoldersDialogViewModel::class.java)
    }
}
