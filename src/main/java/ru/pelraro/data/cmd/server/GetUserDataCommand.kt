package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.auth.ActiveProfileManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * A request for the signed-in user's data; each subclass names its path and reads the part of the
 * answer it needs.
 */
abstract class GetUserDataCommand<T>(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, T>(context, params) {

    /**
     * The parameters of a mailbox: its login, with act mode as the profile manager tells, and its
     * folder.
     */
    class Params(mailboxContext: MailboxContext, activeProfileManager: ActiveProfileManager) :
        ServerCommandEmailParams(
            MailboxContextUtil.createAccountInfoWithManager(mailboxContext, activeProfileManager),
            MailboxContextUtil.toFolderState(mailboxContext)
        )
}
