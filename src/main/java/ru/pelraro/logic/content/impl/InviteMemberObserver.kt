/*
 * Reports an invite outcome. OK becomes a payload-free success, and InviteForbiddenError becomes
 * Error.InviteForbidden carrying its data. Any other status, a cancellation or an error becomes
 * Error.EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseInviteErrorProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class InviteMemberObserver(private val callback: (Result<Unit, CallsRepository.Error>) -> Unit) : ObservableFuture.Observer<Any> {
    override fun onCancelled() {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }

    override fun onDone(result: Any?) {
        // OK is matched first. For the forbidden case the data is cast to String, so a null or
        // non-string value throws before the callback runs.
        when (result) {
            is CommandStatus.OK<*> -> callback.invoke(Result.success())
            is CallsResponseInviteErrorProcessor.InviteForbiddenError -> callback.invoke(Result.failure(CallsRepository.Error.InviteForbidden(result.data as String)))
            else -> callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
    }
}
