/*
 * Joins a call room using the older request scheme. executeJoin builds join parameters from the
 * login, its resolved full name, the room id and the folder state, then runs a
 * CallsJoinRoomV1Request wrapped in an AuthorizedCommandImpl. The outcome arrives on the main
 * thread through ExecuteJoinObserver, which calls back into createMemberResult.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomRequest
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomV1Request
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState

class CallsRepositoryOldSchemeImpl protected constructor(): CallsRepositoryImpl(null, null) {
    private lateinit var dataManager: DataManager
    private lateinit var authProvider: CallsAuthProvider

    /**
     * Only the token is filled in; the other two fields are always empty strings.
     */
    internal fun createMemberResult(token: String): CallsRepository.RequestMemberResult {
        return CallsRepository.RequestMemberResult(token, "", "")
    }

    internal fun executeJoin(
        login: String,
        folderState: FolderState?,
        roomId: String,
        token: String,
        callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit
    ) {
        val fullName = dataManager.resolveLogin(login)
        val context = dataManager.applicationContext
        val params = CallsJoinRoomRequest.Params(roomId, login, fullName, folderState)
        val request = CallsJoinRoomV1Request(dataManager.applicationContext, params, authProvider)
        // Passing this and the token to the observer lets success be built from the caller's token
        // rather than from the response data.
        AuthorizedCommandImpl(context, request, login, folderState)
                .execute(ExecutorSelectors.getSelector())
                .observe(Schedulers.mainThread(), ExecuteJoinObserver(callback, this, token))
    }
}
