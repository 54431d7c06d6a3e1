/*
 * Bridges a token request to the old-scheme join. Given the token result, it calls executeJoin
 * with the stored login, folder state and room id, passing the original callback on. A failed
 * token request ends the flow with Error.EmptyError without calling executeJoin.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.serverapi.FolderState

internal class OldSchemeJoinCallback(
        private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit,
        private val repository: CallsRepositoryOldSchemeImpl,
        private val login: String,
        private val folderState: FolderState?,
        private val roomId: String
) : Function1<Result<CallsRepository.RequestTokenResult, Unit>, Unit> {
    override fun invoke(tokenResult: Result<CallsRepository.RequestTokenResult, Unit>) {
        // A Failure, or any result that is not Success, yields null here and takes the failure
        // branch.
        val result = (tokenResult as? Result.Success)?.value
        if(result != null) {
            repository.executeJoin(login, folderState, roomId, result.token(), callback)
        } else {
            callback.invoke(Result.failure(CallsRepository.Error.EmptyError))
        }
    }
}
