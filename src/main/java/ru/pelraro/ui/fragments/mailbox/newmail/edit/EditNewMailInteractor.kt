/*
 * Defines loading of saved send-message parameters by id: a caller starts the load with an access
 * invoker, and the result arrives on viewState as ParamsLoaded or ParamsLoadingError.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow

interface EditNewMailInteractor {

    sealed class ViewState {
        object InitialState : ViewState()
        data class ParamsLoaded(val params: SendMessagePersistParamsImpl) : ViewState()
        object ParamsLoadingError : ViewState()
    }

    val viewState: MutableEventFlow<ViewState>
    fun loadSendMessagePersistParams(accessor: InteractorAccessInvoker, persistParamsId: Long)
}
