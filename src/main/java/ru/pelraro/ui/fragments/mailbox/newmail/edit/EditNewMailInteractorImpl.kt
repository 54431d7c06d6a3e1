/*
 * Loads saved send-message parameters through the DataManager and publishes the outcome as view
 * states. The request runs inside the accessor's access block. The DataManager is handed
 * invokeLoadParams, which attaches a listener that maps success to ParamsLoaded and failure to
 * ParamsLoadingError on viewState.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.data.entities.SendMessagePersistParamsImpl

class EditNewMailInteractorImpl(private val dataManager: DataManager) : EditNewMailInteractor {

    override val viewState: MutableEventFlow<EditNewMailInteractor.ViewState> = MutableEventFlow()

    override fun loadSendMessagePersistParams(accessor: InteractorAccessInvoker,
                                              persistParamsId: Long) {
        // Nothing is emitted here; viewState changes only when the listener built in
        // invokeLoadParams is called back.
        accessor.access{ dataManager.loadSendMessageParams(persistParamsId, this::invokeLoadParams) }
    }

    private fun invokeLoadParams(call: DataManager.Call<DataManager.GetSendMessagePersistParamListener>) {
        call.call(object : DataManager.GetSendMessagePersistParamListener {
            override fun onSendParamsLoaded(params: SendMessagePersistParamsImpl) {
                viewState.value = EditNewMailInteractor.ViewState.ParamsLoaded(params)
            }

            override fun onError() {
                viewState.value = EditNewMailInteractor.ViewState.ParamsLoadingError
            }
        })
    }
}
