/*
 * Converts a notify-invite-received command outcome into a payload-free Result. Success comes only
 * from CommandStatus.OK, and any other status, cancellation or error reports failure.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class NotifyInviteReceivedObserver(private val callback: (Result<Unit, Unit>) -> Unit) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure())
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            callback.invoke(Result.success())
        } else {
            callback.invoke(Result.failure())
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure())
    }
}
