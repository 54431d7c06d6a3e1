/*
 * Loads a mail message through DataManager and publishes its progress as MailMessageState values
 * on a single event flow that observers read through mailMessageState. loadMailMessage runs inside
 * the accessor and hands DataManager a callback that receives a call object. The companion method
 * then invokes that call with a listener. The listener maps start, content and error to Loading,
 * Loaded and LoadingErrorWithMessage.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor.MailMessageState

class FilledMailInteractorImpl (private val dataManager: DataManager) : FilledMailInteractor {
    /**
     * Each load writes to this single flow, so states from overlapping loads arrive on the same
     * stream.
     */
    private val mailMessageFlow = MutableEventFlow<MailMessageState>()

    override fun mailMessageState(): MutableEventFlow<MailMessageState> {
        return mailMessageFlow
    }

    override fun loadMailMessage(
        accessor: InteractorAccessInvoker,
        headerInfo: HeaderInfo,
        vararg types: SelectMailContent.ContentType
    ) {
        accessor.access {
            dataManager.loadMailMessage(
                it,
                headerInfo,
                { call -> loadMailMessage(this, call) },
                RequestInitiator.MANUAL,
                *types
            )
        }
    }

    companion object {
        /**
         * JvmStatic exposes the method as a static member for Java callers.
         */
        @JvmStatic
        fun loadMailMessage(interactor: FilledMailInteractorImpl, call: DataManager.Call<DataManager.GetMailMessageListener>) {
            call.call(object : DataManager.GetMailMessageListener {
                override fun onMailMessageStart() {
                    interactor.mailMessageFlow.value = MailMessageState.Loading
                }

                override fun onMailMessageContent(content: MailMessageContent) {
                    interactor.mailMessageFlow.value = MailMessageState.Loaded(content)
                }

                // Any error becomes LoadingErrorWithMessage, and no details from the failure are
                // passed on.
                override fun onError() {
                    interactor.mailMessageFlow.value = MailMessageState.LoadingErrorWithMessage
                }
            })
        }
    }
}
