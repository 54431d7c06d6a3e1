/*
 * Runs social-network registration as a chain of commands in which each step is queued only when
 * the previous one succeeds: the registration token request, then the token check, then the cookie
 * request that yields the authorization result. onExecuteCommand inspects the status of each
 * finished command and either adds the next command or ends the chain with a success or failure
 * result. The shared accountData is changed between steps, because the token from the first step
 * becomes the id used by the check step.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.registration.ui.AccountData

class SocialRegistrationCmd(
    private val context: Context,
    private val accountData: AccountData
) : TypedCommandGroup<Result<AuthorizeResult, CommandStatus<*>>>() {

    init {
        addCommand(RegSocialCmd(context, accountData))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        // The parent class runs the command and returns its status; this same value is returned at
        // the end, so the group's handling of the status is unchanged.
        val status = super.onExecuteCommand(command, selector)
        when (command) {
            is RegSocialCmd -> {
                when (status) {
                    is CommandStatus.OK<*> -> {
                        // Assumes an OK status from RegSocialCmd carries a TokenResponse; any
                        // other data type throws a ClassCastException here.
                        val tokenResponse = status.data as RegServerIdRequest.TokenResponse
                        if (tokenResponse.isTokenChecked) {
                            // The id must be set before RegCheckSocialCmd is built, since that
                            // command receives the same accountData object.
                            accountData.id = tokenResponse.regToken
                            addCommand(RegCheckSocialCmd(context, accountData))
                        } else {
                            // An unconfirmed token ends the chain with PHONE_REQUIRED_STATUS
                            // instead of running the check step.
                            setResult(Result.failure(PHONE_REQUIRED_STATUS()))
                        }
                    }
                    else -> setResult(Result.failure(status as? CommandStatus<*>))
                }
            }
            is RegCheckSocialCmd -> {
                when (status) {
                    is CommandStatus.OK<*> -> {
                        val cookieResult = status.data as RegServerCookieRequest.Result
                        val cookieUrl = cookieResult.cookieUrl
                        // A null or empty cookie URL leaves no step to run, so the chain ends with
                        // a failure result.
                        if (!cookieUrl.isNullOrEmpty()) {
                            addCommand(CookieRequest(context, cookieUrl))
                        } else {
                            setResult(Result.failure(status as? CommandStatus<*>))
                        }
                    }
                    else -> setResult(Result.failure(status as? CommandStatus<*>))
                }
            }
            is CookieRequest -> {
                when (status) {
                    is CommandStatus.OK<*> -> {
                        val authorizeResult = status.data as AuthorizeResult
                        // This is the only place that reports success, so a result is produced
                        // only after all three commands return OK.
                        setResult(Result.success(authorizeResult))
                    }
                    else -> setResult(Result.failure(status as? CommandStatus<*>))
                }
            }
        }
        // Unchecked cast of the status back to the caller's type parameter.
        return status as R?
    }

    // Reported when the social registration token was not confirmed.
    class PHONE_REQUIRED_STATUS : CommandStatus.ERROR<Any?>()
}
