/*
 * Runs each payment operation inside the access invoker and delegates the work to the data
 * manager. updatePaymentStatus always records SUCCESS for the chosen entry. requestPaymentMeta
 * asks the data manager to move the message to folderId, and it posts Unit on resultChannel only
 * when that move fails. Listeners therefore hear about errors but never about successes.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class PaymentMetaInteractorImpl(private val accessor: InteractorAccessInvoker,
                                private val dataManager: DataManager)
    : Interactor(), PaymentMetaInteractor {

    /**
     * One channel per instance, created once when the interactor is constructed.
     */
    override val resultChannel: DataChannel<Unit> = createChannel()

    override fun updatePaymentStatus(
        messageId: String,
        threadId: String?,
        folderId: Long?,
        type: MailPaymentsMeta.Type,
        index: Int
    ) {
        // The status is fixed; callers choose only the entry, through type and index.
        accessor.access {
            dataManager.updatePaymentStatus(messageId, threadId, folderId,
                    MailPaymentsMeta.Status.SUCCESS, type, index)
        }
    }

    /**
     * folderId is the destination folder passed to moveMessageToFolder.
     */
    override fun requestPaymentMeta(messageId: String, folderId: Long, threadId: String?) {
        accessor.access {
            dataManager.moveMessageToFolder(messageId, folderId, threadId, object : DataManager.OnCompleteStatusListener {
                override fun onSuccess() {}
                override fun onError() {
                    resultChannel.post(Unit)
                }
            })
        }
    }
}
