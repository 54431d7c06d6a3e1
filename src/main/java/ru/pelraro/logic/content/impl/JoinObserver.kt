/*
 * Maps a join command outcome. OK data cast to RequestMemberResult is the success value, and
 * NO_ACCESS_TO_ROOM forwards its own data as the failure. Other statuses, cancellation and errors
 * give Error.EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseNoRoomAccessProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class JoinObserver(private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }

    override fun onDone(result: Any?) {
        // Unlike ExecuteJoinObserver, the member result here comes from the response data itself.
        // A null or mistyped value makes the cast throw.
        when (result) {
            is CommandStatus.OK<*> -> callback.invoke(Result.success(result.data as CallsRepository.RequestMemberResult))
            is CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM -> callback.invoke(Result.failure(result.data))
            else -> callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }
}
