/*
 * Builds send parameters and a follow-up command for forwarding a message. createEditableParams
 * marks the parameters with the forwarded message's id, and createCommand supplies a
 * SetForwardFlag command for that same id. TornadoCommandFactory then wraps both into the send
 * command. The delay is fixed to DelayResolver.DEFAULT.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetForwardFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.network.AccountAndIDParams

class ForwardCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {

    override fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: SendMessageParams
    ) = when (requestStrategy) {
        TornadoSendCommand.RequestStrategy.SEND_NEW -> SetForwardFlag(
            context, AccountAndIDParams(
                params.sendingModeMessageId,
                MailboxContextUtil.getLogin(mailboxContext)
            )
        )
        // Saving a draft gets no flag command, so the original is not marked as forwarded until
        // the message is actually sent or scheduled.
        TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
        TornadoSendCommand.RequestStrategy.SEND_LATER -> SetForwardFlag(
            context, AccountAndIDParams(
                params.sendingModeMessageId,
                MailboxContextUtil.getLogin(mailboxContext)
            )
        )
    }

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // The id being forwarded comes from sendingModeMessageId.
        params.forward = parameters.sendingModeMessageId
        return params
    }
}
