/*
 * Sends the calls backend's room requests for a login. Each public method builds a request command
 * from the data manager's application context and the auth provider, then hands it to one shared
 * runner. That runner wraps it in an authorized command, runs it on the executor selector and
 * reports to the callback on the main thread. Both constructor arguments must be non-null before
 * any call, or the !! throws NullPointerException. A failure, a cancellation and an answer other
 * than OK all reach the callback as the same empty error, so callers cannot tell them apart.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsCreateRoomRequest
import ru.pelraro.data.cmd.server.calls.CallsInviteMemberRequest
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomRequest
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl

/**
 * The calls backend over the mail data manager, authorized by the calls auth provider; the old
 * join scheme (CallsRepositoryOldSchemeImpl) extends it.
 */
open class CallsRepositoryImpl(
    private val dataManager: DataManager?,
    private val authProvider: CallsAuthProvider?
) : CallsRepository {

    override fun createRoom(login: String, callback: (Result<CallsRepository.CreateRoomResult, CallsRepository.Error>) -> Unit) {
        val context = dataManager!!.applicationContext
        execute(login, CallsCreateRoomRequest(context, CallsCreateRoomRequest.Params(login, null), authProvider!!), callback)
    }

    override fun requestMember(login: String, roomId: String,
                               callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit) {
        // The member's nickname is the account's full name, as in the old scheme's join.
        val params = CallsJoinRoomRequest.Params(roomId, login, dataManager!!.resolveLogin(login), null)
        // No second !! is needed here: the one on the line above smart-casts the private val
        // dataManager for the rest of the method.
        execute(login, CallsJoinRoomRequest(dataManager.applicationContext, params, authProvider!!), callback)
    }

    override fun inviteMember(login: String, roomId: String, email: String,
                              callback: (Result<Unit, CallsRepository.Error>) -> Unit) {
        val params = CallsInviteMemberRequest.Params(roomId, email, login, null)
        execute(login, CallsInviteMemberRequest(dataManager!!.applicationContext, params, authProvider!!), callback)
    }

    /** Runs [request] with the account's authorization; an answer other than OK is an [CallsRepository.Error.EmptyError]. */
    private fun <R> execute(login: String, request: Command<*, *>, callback: (Result<R, CallsRepository.Error>) -> Unit) {
        AuthorizedCommandImpl(dataManager!!.applicationContext, request, login, null)
            .execute(ExecutorSelectors.getSelector())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any> {
                // The cast to R is unchecked and erased at runtime, so data of another type fails
                // only where the callback uses it, not here.
                @Suppress("UNCHECKED_CAST")
                override fun onDone(result: Any?) = callback(
                    if (result is CommandStatus.OK<*>) Result.success(result.data as R)
                    else Result.failure(CallsRepository.Error.EmptyError)
                )

                // A cancelled or failed run is answered like a non-OK status, so each request gets
                // exactly one callback.
                override fun onCancelled() = callback(Result.failure(CallsRepository.Error.EmptyError))

                override fun onError(exception: Exception?) = callback(Result.failure(CallsRepository.Error.EmptyError))
            })
    }
}
