/*
 * Works as a two-step command group in which onExecuteCommand runs after each child and decides
 * what comes next. The authorized alias request runs first, and only an OK response queues the
 * database update. The group's result is either the request's non-OK status or OK once the update
 * has run.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateAliasesInDb
import ru.pelraro.data.entities.Alias
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server for the account's aliases and, on success, replaces the stored aliases of the
 * login with them.
 */
@LogConfig(logLevel = Level.D, logTag = "AliasesLoader")
class AliasesLoader(private val context: Context, accountInfo: AccountInfo, folderState: FolderState?) : CommandGroup() {

    /**
     * requireNotNull fails construction with IllegalArgumentException when the account has no
     * login, since every alias and the update are keyed by it.
     */
    private val login: String = requireNotNull(accountInfo.login)

    init {
        // The wrapper runs the request under the login's authorization, and onExecuteCommand
        // recognises this step by the wrapper type rather than by AliasesRequest.
        addCommand(AuthorizedCommandImpl.wrap(context, login, folderState,
            AliasesRequest(context, ServerCommandEmailParams(accountInfo, folderState))))
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(cmd: Command<*, R>?, selector: ExecutorSelector?): R? {
        val result = super.onExecuteCommand(cmd, selector)
        if (cmd is AuthorizedCommandImpl) {
            if (result is CommandStatus.OK<*>) {
                @Suppress("UNCHECKED_CAST")
                val aliases = (result.data as List<String>).map {
                    Alias().apply {
                        alias = it
                        account = login
                    }
                }
                addCommand(UpdateAliasesInDb(context, UpdateAliasesInDb.Params(login, aliases)))
            } else {
                // Any status other than OK ends the group with that status, and no update is
                // queued.
                setResult(result)
            }
        } else if (cmd is UpdateAliasesInDb) {
            // The update's response is not inspected, because reaching this step already means the
            // request succeeded.
            setResult(CommandStatus.OK<Any>())
        }
        return result
    }

    /**
     * The account's aliases: the body's "aliases" array of addresses.
     */
    @UrlPath(pathSegments = ["api", "v1", "user", "aliases"])
    class AliasesRequest(context: Context, params: ServerCommandEmailParams) :
        GetServerRequest<ServerCommandEmailParams, List<String>>(context, params) {

        override fun onPostExecuteRequest(response: NetworkCommand.Response): List<String> {
            try {
                val aliases = JSONObject(response.text).getJSONObject("body").getJSONArray("aliases")
                return (0 until aliases.length()).map { aliases.getString(it) }
            } catch (e: JSONException) {
                // Any JSON problem, such as a missing body or aliases key, is rethrown as
                // PostExecuteException with the original as its cause.
                throw PostExecuteException(e.message, e)
            }
        }
    }
}
