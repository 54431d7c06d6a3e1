/*
 * Wraps one GET for a letter's smart replies in a command group whose result starts as an error
 * and becomes a success only when the inner Request ends OK. onExecuteCommand turns the request's
 * Answer into SmartReply entries that carry the account login and the letter id taken from the
 * request's params.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Asks the server for the smart replies of one letter: a success with them when the server
 * answered, an error otherwise.
 */
class SmartReplyRequestCmd(context: Context, mailboxContext: MailboxContext, msgId: String) :
        TypedCommandGroup<Result<SmartReplyInfo, Unit>>() {

    /**
     * Taken once at construction; a null login becomes an empty string in each reply.
     */
    private val login = MailboxContextUtil.getLogin(mailboxContext)

    init {
        // Set before the request runs, so a request that does not end OK leaves the error in
        // place.
        setResult(Result.error())
        addCommand(Request(context, Request.Params(MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                MailboxContextUtil.toFolderState(mailboxContext), msgId)))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val res = super.onExecuteCommand(command, selector)
        if (command is Request && NetworkCommand.statusOK(res)) {
            // An OK status of a Request carries its Answer as data, hence the casts.
            val answer = (res as CommandStatus<*>).data as Request.Answer
            setResult(Result.success(SmartReplyInfo(answer.replies.map {
                // Example: the pair ("Thanks", true) for letter "42" becomes SmartReply(login,
                // "42", "Thanks", true).
                SmartReply(login ?: "", command.params.msgId, it.first, it.second)
            }, answer.isStage)))
        }
        return res
    }

    /**
     * Reads "replies" (each a "text" and whether it "is_default") and "is_stage" from the answer's
     * body.
     */
    @UrlPath(pathSegments = ["api", "v1", "messages", "smart_reply"])
    internal class Request(context: Context, params: Params) : GetServerRequest<Request.Params, Request.Answer>(context, params) {

        @Throws(PostExecuteException::class)
        override fun onPostExecuteRequest(response: NetworkCommand.Response): Answer {
            try {
                val body = JSONObject(response.text).getJSONObject("body")
                // "replies" is required: an answer without it throws and fails the request.
                val replies = body.getJSONArray("replies")
                return Answer((0 until replies.length()).map {
                    val reply = replies.getJSONObject(it)
                    // "is_default" and "is_stage" are false when absent, as optBoolean gives them.
                    reply.getString("text") to reply.optBoolean("is_default")
                }, body.optBoolean("is_stage"))
            } catch (e: JSONException) {
                throw PostExecuteException(e.message, e)
            }
        }

        class Answer(val replies: List<Pair<String, Boolean>>, val isStage: Boolean)

        class Params(accountInfo: AccountInfo, folderState: FolderState?, msgId: String) :
                ServerCommandEmailParams(accountInfo, folderState) {
            @field:Param(method = HttpMethod.GET, name = "id")
            val msgId: String = msgId
        }
    }
}
