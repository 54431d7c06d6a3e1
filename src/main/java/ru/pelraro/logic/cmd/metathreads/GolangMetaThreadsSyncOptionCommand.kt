package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import ru.pelraro.data.cmd.server.RefreshUserDataCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.UrlPath

/**
 * The meta-threads option sync through the golang user data (user/short of the golang API, like
 * GolangUserShortCommand); the answer is read and stored as by [MetaThreadsSyncOptionCommand].
 */
class GolangMetaThreadsSyncOptionCommand(context: Context, mailboxContext: MailboxContext) :
    MetaThreadsSyncOptionCommand(context, mailboxContext) {

    override fun createRequest(context: Context, mailboxContext: MailboxContext): RefreshUserDataCmd =
        GolangRefreshUserDataCmd(context, mailboxContext)

    @UrlPath(pathSegments = ["api", "v1", "golang", "user", "short"])
    class GolangRefreshUserDataCmd(context: Context, mailboxContext: MailboxContext) :
        RefreshUserDataCmd(context, mailboxContext)
}
