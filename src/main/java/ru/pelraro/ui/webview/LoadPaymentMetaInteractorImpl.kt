/*
 * Loads a message header through the data manager and turns the outcome into a Result posted on
 * this interactor's channel. The request runs inside the access invoker, which supplies the holder
 * the data manager needs. The type, index and photoIndex arguments play no part in the load; they
 * are only echoed back in Success so the receiver can match the result to its request.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class LoadPaymentMetaInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(), LoadPaymentMetaInteractor {

    private val channel = createChannel<LoadPaymentMetaInteractor.Result>()

    override fun getResultChannel() = channel

    override fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        // If the header callback is null, no result is posted.
        accessor.access { holder ->
            dataManager.loadMailMessageHeader(holder, messageId) { call ->
                // Forward the loaded header or the failure to the result channel
                call?.call(object : DataManager.GetMailMessageHeaderListener {
                    override fun onError() {
                        getResultChannel().post(LoadPaymentMetaInteractor.Result.Error)
                    }

                    override fun onSuccess(message: MailMessage) {
                        getResultChannel().post(
                            LoadPaymentMetaInteractor.Result.Success(message, type, index, photoIndex)
                        )
                    }
                })
            }
        }
    }
}
