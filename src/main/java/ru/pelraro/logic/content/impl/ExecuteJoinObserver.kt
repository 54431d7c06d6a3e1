/*
 * Completes the old-scheme join. When the join command ends with CommandStatus.OK, the callback
 * gets a member result that the repository builds from the token captured at construction, not
 * from the response. Any other status, a cancellation or an error yields Error.EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class ExecuteJoinObserver(
        private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit,
        private val repository: CallsRepositoryOldSchemeImpl,
        private val token: String
) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            callback.invoke(Result.success(repository.createMemberResult(token)))
        } else {
            callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }
}
