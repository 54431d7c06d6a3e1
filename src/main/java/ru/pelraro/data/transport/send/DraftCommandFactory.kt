/*
 * Builds send parameters for saving a draft. It takes the base parameters from
 * TornadoCommandFactory, adds the reply or forward source id according to the draft type, and
 * always records the draft's own id. The delay is fixed to DelayResolver.DEFAULT, and
 * createCommand is inherited, so no follow-up command is added.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.entities.DraftType
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DraftCommandFactory", logLevel = Level.D)
class DraftCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {
    private val log: Log = Log.getLog(DraftCommandFactory::class.java)

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val params = super.createEditableParams(context, mailboxContext, parameters)
        // Reply drafts take replyMessageId and forward drafts take forwardMessageId.
        // sendingModeMessageId is not used for these because here it identifies the draft itself.
        when (parameters.draftType) {
            DraftType.REPLY, DraftType.REPLYALL -> params.reply = parameters.replyMessageId
            DraftType.FORWARD -> params.forward = parameters.forwardMessageId
            else -> log.v("DraftType.NULL shouldn't be here")
        }
        params.draft = parameters.sendingModeMessageId
        return params
    }
}
