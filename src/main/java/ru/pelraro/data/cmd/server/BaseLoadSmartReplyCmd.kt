/*
 * Runs a smart-reply lookup as a chain of commands inside one group: a check command chosen by the
 * subclass, then a database read, then a server request, each added only when the previous step
 * gives no usable answer. The group result starts as an error and is replaced once a step
 * succeeds.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.GetSmartRepliesDbCommand
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup

internal abstract class BaseLoadSmartReplyCmd(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val msgId: String
) : TypedCommandGroup<Result<SmartReplyInfo, Unit>>() {

    init {
        setResult(Result.error())
    }

    abstract fun <R> isResponseCommand(cmd: Command<*, R>): Boolean

    override fun <R> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val res = super.onExecuteCommand(command, selector)
        if (command != null && isResponseCommand(command)) {
            // A check result that is not a Boolean, or is false, counts as an invalid message id
            // and ends the chain with a successful, empty SmartReplyInfo built with false.
            val isValidUid = (res as AsyncDbHandler.CommonResponse<*, *>).obj as? Boolean
            if (isValidUid == true) {
                val profileId = mailboxContext.getProfile().login
                addCommand(GetSmartRepliesDbCommand(context, GetSmartRepliesDbCommand.Param(profileId, msgId)))
            } else {
                setResult(Result.success<SmartReplyInfo, Unit>(SmartReplyInfo(emptyList(), false)))
            }
        } else if (command is GetSmartRepliesDbCommand) {
            res as AsyncDbHandler.CommonResponse<SmartReply, Int>
            val replyInfo = res.obj as SmartReplyInfo?
            val savedReplies = if (res.isSuccess && replyInfo?.replies.orEmpty().isNotEmpty()) replyInfo else null
            if (savedReplies != null) {
                setResult(Result.success<SmartReplyInfo, Unit>(savedReplies))
            } else {
                addCommand(SmartReplyRequestCmd(context, mailboxContext, msgId))
            }
        } else if (command is SmartReplyRequestCmd) {
            // A server result that is not a success leaves the initial error in place.
            val serverReplies = res as? Result.Success<SmartReplyInfo, Unit>
            if (serverReplies != null) {
                setResult(serverReplies)
            }
        }
        return res
    }
}
