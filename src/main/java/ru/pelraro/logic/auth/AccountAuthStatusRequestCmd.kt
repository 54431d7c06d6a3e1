/*
 * Sends one push-auth info request per mailbox profile as a single command group and turns each
 * response into an auth type for that login. The constructor queues the requests and sets the
 * shared map as the group's result. Each executed request then writes its own login's entry.
 */
package ru.pelraro.logic.auth

import android.content.Context

import org.json.JSONException

import ru.pelraro.auth.request.AuthType
import ru.pelraro.auth.request.PushAuthInfoRequest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand

internal class AccountAuthStatusRequestCmd(
    profileList: List<MailboxProfile>,
    context: Context
) : CommandGroup() {
    private val accountAuthTypes = mutableMapOf<String, AccountAuthType>()

    init {
        for (profile in profileList) {
            addCommand(PushAuthInfoRequest(context, PushAuthInfoRequest.Params(profile.login)))
        }
        // The map is assigned before any request runs, so the result object is the same map that
        // later fills up as commands execute.
        result = accountAuthTypes
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    override fun <R> onExecuteCommand(
        command: Command<*, R>?,
        selector: ExecutorSelector?
    ): R? {
        val result = super.onExecuteCommand(command, selector)

        val login: String = (command as PushAuthInfoRequest).params.login

        // UNSUPPORTED is written first, so a failed, disabled or unavailable response still leaves
        // an entry. A later profile with the same login overwrites the earlier one.
        accountAuthTypes[login] = AccountAuthType.ACCOUNT_UNSUPPORTED

        if (NetworkCommand.statusOK(result)) {
            val resultData = (result as CommandStatus.OK<PushAuthInfoRequest.Result>).data
            if (resultData != null && resultData.isEnabled && resultData.isAvailable) {
                // Any auth type other than PASSWORD maps to SMS.
                accountAuthTypes[login] = if (resultData.authType == AuthType.PASSWORD) {
                    AccountAuthType.PASSWORD
                } else {
                    AccountAuthType.SMS
                }
            }
        }

        return result
    }
}
