/*
 * Reports a room-info outcome to the callback. OK status data cast to RoomInfoResult becomes the
 * success value, and other statuses, cancellation and errors give an empty failure.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class RoomInfoObserver(private val callback: (Result<CallsRepository.RoomInfoResult, Unit>) -> Unit) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure())
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            // If the data is null or of another type, this cast throws before the callback runs.
            callback.invoke(Result.success(result.data as CallsRepository.RoomInfoResult))
        } else {
            callback.invoke(Result.failure())
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure())
    }
}
