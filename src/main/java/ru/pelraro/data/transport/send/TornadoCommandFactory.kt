/*
 * Base factory that turns SendMessageParams into a TornadoSendCommand. createCommandGroup first
 * builds the editable parameters, then attaches the progress listener, then asks for an optional
 * follow-up command. It passes all of these, plus the strategy and delay, to the command.
 * Subclasses override createEditableParams, calling super first and then adding ids, and
 * createCommand to add flag commands. The block quote lookup runs inside createEditableParams, so
 * it happens every time a command group is built.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.cmd.server.TornadoSendParams
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.util.connection_class.ConnectionType
import ru.pelraro.util.signal_indicator.SignalActionController

open class TornadoCommandFactory(val requestStrategy: TornadoSendCommand.RequestStrategy, private val delay: DelayResolver): SendCommandFactoryBuilder.SendCommandFactory {

    override fun createCommandGroup(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<ProgressData>?): CommandGroup {
        // Parameters are built before the follow-up command, and both use the same params.
        val sendParams: TornadoSendEditableParams = createEditableParams(context, mailboxContext, params)
        sendParams.setProgressListener(listener)
        val bodySendCommand: Command<*, *>? = createCommand(context, mailboxContext, params)
        return TornadoSendCommand(context, mailboxContext, sendParams, requestStrategy, delay, bodySendCommand)
    }

    open protected fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val sendParams = TornadoSendParamsImpl(mailboxContext, CommonDataManager.getInstance(context))
        sendParams.to = parameters.to
        sendParams.cc = parameters.cc
        sendParams.bcc = parameters.bcc
        sendParams.from = parameters.from
        // The original HTML is always kept. The version with the quote is set only when a block
        // quote container is returned.
        sendParams.setOriginalBodyHtml(parameters.messageBodyHtml)
        sendParams.bodyText = parameters.messageBodyPlain

        // Priority is always NORMAL, whatever the input.
        sendParams.priority = TornadoSendParams.Priority.NORMAL
        sendParams.attachmentsEditor = parameters.createAttachmentsEditor()
        sendParams.setHasInlineAttaches(parameters.isHasInlineAttaches)
        sendParams.subject = parameters.subject
        sendParams.setSendDate(parameters.sendDate)
        val container = fetchBlockQuoteContainer(context, mailboxContext, parameters)
        // With a null container, blockQuote and the quoted body stay unset, and the send relies on
        // the original body.
        if (container != null) {
            sendParams.blockQuote = container.blockQuote
            sendParams.setBodyHtmlWithQuote(container.bodyHtmlWithQuote)
        }
        return sendParams
    }

    /**
     * Registers BlockQuoteContainerCallable for ConnectionQuality.POOR on a real-connection
     * controller and returns whatever resolve() yields, which may be null.
     */
    private fun fetchBlockQuoteContainer(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): BlockQuoteContainer?
             = SignalActionController.Builder<BlockQuoteContainer>(context)
            .putCallableForQualities(BlockQuoteContainerCallable(context, mailboxContext.profile, parameters), ConnectionQuality.POOR)
            .setConnectionType(ConnectionType.REAL_CONNECTION)
            .build().resolve()


    /**
     * Returns null by default, so the send command gets no follow-up command unless a subclass
     * overrides this.
     */
    open fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? = null
}
