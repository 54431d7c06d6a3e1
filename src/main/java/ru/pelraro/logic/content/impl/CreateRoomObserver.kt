/*
 * Reports a room-creation outcome to the callback, with the OK status data cast to
 * CreateRoomResult as the success value. Other statuses, cancellation and errors give an empty
 * failure.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class CreateRoomObserver(private val callback: (Result<CallsRepository.CreateRoomResult, Unit>) -> Unit) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure())
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            // A null or differently typed data value makes this cast throw instead of reaching the
            // callback.
            callback.invoke(Result.success(result.data as CallsRepository.CreateRoomResult))
        } else {
            callback.invoke(Result.failure())
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure())
    }
}
