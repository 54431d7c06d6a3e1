/*
 * Builds a redirect command for an existing message without going through the
 * TornadoCommandFactory parameter path.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoRedirectCommand
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

class RedirectCommandFactory : SendCommandFactoryBuilder.SendCommandFactory {

    /**
     * Only the to recipients, the progress listener and the redirect id are set. Cc, bcc, subject,
     * body, attachments and the block quote are not copied from params.
     */
    override fun createCommandGroup(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<ProgressData>?): CommandGroup {
        val sendParams = TornadoSendParamsImpl(mailboxContext, CommonDataManager.getInstance(context))
        sendParams.to = params.to
        sendParams.setProgressListener(listener)
        sendParams.redirect = params.sendingModeMessageId
        return TornadoRedirectCommand(context, mailboxContext, sendParams)
    }
}
