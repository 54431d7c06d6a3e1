/*
 * Renames a user by running a name-change command inside the auth operation executor and mapping
 * its status with asApiResult.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.data.cmd.server.UserEditCommandFactory
import ru.pelraro.logic.content.MailboxContext

internal class UserProfileApiImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val operationExecutor: AuthOperationExecutor
) : UserProfileApi {

    override suspend fun changeName(
        login: String,
        firstName: String,
        lastName: String
    ): ApiResult<Unit> = operationExecutor.execute {
        // A new factory is built from the mailbox context on each call, and through asApiResult
        // any non-auth status becomes Success(Unit).
        UserEditCommandFactory(context, mailboxContext)
            .createChangeNameCommand(firstName, lastName)
            .execute(it.executorSelector())
            .await().successOrThrow()
            .asApiResult()
    }
}
