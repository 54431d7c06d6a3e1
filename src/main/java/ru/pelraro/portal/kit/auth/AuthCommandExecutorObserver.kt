/*
 * Adapts an ObservableFuture observer to two lambdas. A done result carrying CommandStatus.OK goes
 * to onSuccess, while cancellation, errors and any other result go to onFailure. Both lambdas must
 * be assigned before a callback fires.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class AuthCommandExecutorObserver : ObservableFuture.Observer<Any?> {
    lateinit var onSuccess: (GetAuthCodeByAccessTokenCommand.Result) -> Unit
    lateinit var onFailure: (Any?) -> Unit

    override fun onCancelled() {
        onFailure(null)
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>)
            onSuccess(result.data as GetAuthCodeByAccessTokenCommand.Result)
        else onFailure(result)
    }

    override fun onError(exception: Exception?) {
        onFailure(exception)
    }
}
