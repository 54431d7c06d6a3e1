/*
 * Runs a signup-prepare request as the group's only command and turns its outcome into the group's
 * result. An OK status becomes a success that wraps the parsed response. Any other status becomes
 * an error.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup

class RegisterWithVKConnectChain(context: Context, type: CredentialsExchanger.SocialBindType) : TypedCommandGroup<Result<Any, Unit>>() {
    init {
        addCommand(SignupPrepareRequest(context, type.stringToken))
    }

    /**
     * Runs the action only for a CommandStatus.OK, and sets the error result for null or any other
     * status.
     */
    private fun doIfOk(result: Any?, action: (CommandStatus.OK<*>) -> Unit) {
        if (result is CommandStatus.OK<*>) {
            action(result)
        } else {
            fail()
        }
    }

    private fun fail() {
        setResult(Result.error())
    }

    /**
     * The super call runs the command first. Its status is inspected afterwards and then returned
     * unchanged.
     */
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val result = super.onExecuteCommand(command, selector)
        when (command) {
            is SignupPrepareRequest -> {
                doIfOk(result) {
                    // The cast assumes OK data is always a SignupPrepareRequest.Response, and it
                    // throws ClassCastException otherwise.
                    val response = it.data as SignupPrepareRequest.Response
                    setResult(Result.success(response))
                }
            }
        }
        return result
    }
}
