/*
 * Builds send parameters and a follow-up command for replying. createEditableParams sets the reply
 * id, and createCommand supplies a SetReplyFlag command for the replied message. Both are handed
 * to TornadoSendCommand by the base class. Unlike the forward and draft factories, the delay is
 * passed in by the caller.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetReplyFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class ReplyCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy, delay: DelayResolver) : TornadoCommandFactory(requestStrategy, delay) {

    override fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: SendMessageParams
    ): Command<*, *>? = when (requestStrategy) {
        TornadoSendCommand.RequestStrategy.SEND_NEW -> SetReplyFlag(
            context, AccountAndIDParams(
                params.sendingModeMessageId,
                MailboxContextUtil.getLogin(mailboxContext)
            )
        )
        // A saved reply draft does not flag the original.
        TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
        TornadoSendCommand.RequestStrategy.SEND_LATER -> SetReplyFlag(
            context, AccountAndIDParams(
                params.sendingModeMessageId,
                MailboxContextUtil.getLogin(mailboxContext)
            )
        )
    }

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // The replied-to message id comes from sendingModeMessageId.
        params.reply = parameters.sendingModeMessageId
        return params
    }
}
