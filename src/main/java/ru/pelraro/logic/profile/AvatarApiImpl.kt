/*
 * Changes a user's avatar by building a ChangeAvatarCommand from the login, file path and current
 * folder state, then running it inside the auth operation executor. The command's final status is
 * mapped by toConnectionResult, which calls handleChangeAvatarResult for statuses not tied to
 * auth.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

internal class AvatarApiImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val operationExecutor: AuthOperationExecutor
) : AvatarApi {

    override suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>
    ): ApiResult<Result<Unit, ChangeAvatarError>> = operationExecutor.execute { authContext ->
        val folderState = MailboxContextUtil.toFolderState(mailboxContext)
        val dataManager = CommonDataManager.from(context)
        // AccountInfo is rebuilt on every call from the given login and a CommonDataManager taken
        // from the context.
        val accountInfo = AccountInfo(login, dataManager)
        val params = ChangeAvatarCommand.Params(filePath, accountInfo, folderState)
        // The awaited status goes through toConnectionResult, so retry-limit exhaustion and auth
        // statuses such as NO_AUTH or BAD_SESSION are handled there and never reach
        // handleChangeAvatarResult.
        ChangeAvatarCommand(context, params, progressObserver)
            .execute(authContext.executorSelector())
            .await().successOrThrow()
            .toConnectionResult(::handleChangeAvatarResult)
    }

    /**
     * OK becomes Success; an ERROR carrying a ChangeAvatarError keeps that error, while an ERROR
     * with other or null data, and any other status, becomes UNKNOWN_ERROR.
     */
    private fun handleChangeAvatarResult(status: CommandStatus<*>): Result<Unit, ChangeAvatarError> = when (status) {
        is CommandStatus.OK -> Result.Success(Unit)
        is CommandStatus.ERROR -> (status.data as? ChangeAvatarError)
            ?.let { Result.Failure(it) }
            ?: Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
        else -> Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
    }
}
