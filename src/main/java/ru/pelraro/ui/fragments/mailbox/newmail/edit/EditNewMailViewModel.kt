/*
 * Connects the edit-new-mail screen to its interactor. loadPersistParams forwards the id together
 * with the view model's data, which serves as the access invoker. bind collects the interactor's
 * viewState and relays each state to the matching View callback, then logs the state.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.util.log.Log

@HiltViewModel
class EditNewMailViewModel @Inject constructor(
    private val interactor: EditNewMailInteractor
) : ViewModelWithData<EditNewMailViewModel.View, InteractorAccessInvoker>() {

    interface View {
        fun onParamsLoadingError()
        fun onParamsLoaded(params: SendMessagePersistParamsImpl)
    }

    fun loadPersistParams(paramsId: Long) {
        interactor.loadSendMessagePersistParams(data, paramsId)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.viewState) { state ->
            when (state) {
                // InitialState is ignored, so the view gets no callback until a load result
                // exists.
                EditNewMailInteractor.ViewState.InitialState -> {}
                EditNewMailInteractor.ViewState.ParamsLoadingError -> onParamsLoadingError()
                is EditNewMailInteractor.ViewState.ParamsLoaded -> onParamsLoaded(state.params)
            }
            // Runs for every state, including InitialState, after any callback has been made.
            log.d("state is $state")
        }
    }

    companion object {
        private val log = Log.getLog(EditNewMailViewModel::class.java)
    }
}
