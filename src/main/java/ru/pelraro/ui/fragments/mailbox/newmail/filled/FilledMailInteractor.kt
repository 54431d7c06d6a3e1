/*
 * Declares how a filled compose screen loads its starting message: loadMailMessage starts a load
 * for one header, and callers watch mailMessageState for Loading, then Loaded with the content or
 * one of two error states.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * Loads the message a filled compose screen starts from and reports each step as a state.
 */
interface FilledMailInteractor {

    fun mailMessageState(): MutableEventFlow<MailMessageState>

    /**
     * The vararg types choose which parts of the message content are asked for.
     */
    fun loadMailMessage(accessor: InteractorAccessInvoker, headerInfo: HeaderInfo, vararg types: SelectMailContent.ContentType)

    sealed class MailMessageState {
        object Loading : MailMessageState()
        class Loaded(val content: MailMessageContent) : MailMessageState()
        object LoadingErrorNoMessage : MailMessageState()
        object LoadingErrorWithMessage : MailMessageState()
    }
}
