/*
 * Drives the filled-mail screen. bind maps each MailMessageState from FilledMailInteractor to View
 * calls, and loadMailMessage and performMarkOperation forward requests to the two interactors
 * along with the view model's data accessor. Loading only shows the indicator. Loaded shows the
 * content before hiding the indicator, and both error states show their error before hiding it.
 * Results reach the View only through the collected flow, never as return values.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor.MailMessageState

@HiltViewModel
class FilledMailViewModel @Inject constructor(private val filledMailInteractor: FilledMailInteractor,
                                              private val markOperationsInteractor: MarkOperationsInteractor
) : ViewModelWithData<FilledMailViewModel.View, InteractorAccessInvoker>() {
    /**
     * Each method here is invoked from bind in response to a state on the interactor's flow.
     */
    interface View {
        fun showMailContent(mailContent: MailMessageContent)
        fun showLoading()
        fun showLoadingErrorNoMessage()
        fun hideLoading()
        fun showLoadingErrorWithMessage()
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // With FilledMailInteractorImpl this is the same flow its DataManager listener writes to,
        // so this is where loadMailMessage's outcome arrives.
        consumer.collectFlow(filledMailInteractor.mailMessageState()) { mailMessageState ->
            when(mailMessageState) {
                MailMessageState.Loading -> {
                    showLoading()
                }
                is MailMessageState.Loaded -> {
                    showMailContent(mailMessageState.content)
                    hideLoading()
                }
                MailMessageState.LoadingErrorNoMessage -> {
                    showLoadingErrorNoMessage()
                    hideLoading()
                }
                MailMessageState.LoadingErrorWithMessage -> {
                    showLoadingErrorWithMessage()
                    hideLoading()
                }
            }
        }
    }

    /**
     * The spread operator passes the vararg through unchanged. If no content types are given, an
     * empty array is forwarded.
     */
    fun loadMailMessage(headerInfo: HeaderInfo, vararg types: SelectMailContent.ContentType) {
        filledMailInteractor.loadMailMessage(
            data,
            headerInfo,
            *types
        )
    }

    /**
     * The mark request is forwarded with data as accessor, and nothing in bind observes its
     * outcome.
     */
    fun performMarkOperation(editorFactory: EditorFactory, markOperation: MarkOperation) {
        markOperationsInteractor.markMessage(data, editorFactory, markOperation)
    }

}
