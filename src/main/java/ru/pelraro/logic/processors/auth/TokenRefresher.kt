package ru.pelraro.logic.processors.auth

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.network.NoAuthInfo

/**
 * Authorizes an account again by itself: runs the command that the refused request's
 * authorization names (for example a token refresh through the account manager) and gives its
 * status, or ERROR with the failure when the command did not end.
 */
class TokenRefresher(context: Context, private val requestArbiter: RequestArbiter) {

    private val context = context.applicationContext

    suspend fun refresh(noAuthInfo: NoAuthInfo): CommandStatus<*> {
        val command = noAuthInfo.authCommandCreator.createCommand(context, noAuthInfo.login)
        return when (val result = command.execute(requestArbiter).await()) {
            is ExecutionResult.Success -> result.result ?: CommandStatus.ERROR<Any>()
            is ExecutionResult.Exception -> CommandStatus.ERROR(result.exception)
            is ExecutionResult.Cancelled -> CommandStatus.CANCELLED<Any>()
            is ExecutionResult.Interrupted -> CommandStatus.ERROR(result.exception)
        }
    }
}
