/*
 * Connects the interactor's state to the fragment. bind collects the state and passes each account
 * list to showAccounts, and onCreateView starts a check.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel

@HiltViewModel
class ParentChoiceViewModel @Inject constructor(
    private val interactor: ParentChoiceInteractor,
) : ViewModel<ParentChoiceViewModel.ParentChoiceView>() {

    override fun bind(consumer: FlowConsumer<ParentChoiceView>) {
        consumer.collectFlow(interactor.state) {
            // EmptyState does nothing, so the list keeps showing whatever it showed last.
            when (it) {
                is ParentChoiceInteractor.State.EmptyState -> {
                }
                is ParentChoiceInteractor.State.ShowAccounts -> {
                    showAccounts(it.accounts)
                }
            }
        }
    }

    fun onCreateView() {
        // Runs in viewModelScope, so the check is cancelled only when the view model is cleared,
        // not when the fragment's view is destroyed.
        viewModelScope.launch {
            interactor.checkAccounts()
        }
    }

    interface ParentChoiceView {
        fun showAccounts(list: List<ParentChoiceInteractor.Account>)
    }
}
