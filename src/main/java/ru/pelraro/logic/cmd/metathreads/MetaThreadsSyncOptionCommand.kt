/*
 * Runs one user-data request and, only when it ends OK, stores the meta-threads option from it as
 * the account's helpers state; a failed result stores nothing. The request is queued in init, and
 * onExecuteCommand checks each sub-command's result to find it.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.cmd.server.RefreshUserDataCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd

/**
 * Reads the account's meta-threads option from the server's user data ("meta_threads" of
 * user/short) and stores it as the account's helpers state; a failed request changes nothing.
 */
open class MetaThreadsSyncOptionCommand(context: Context, mailboxContext: MailboxContext) :
    DependentStatusCmd(
        context,
        RefreshUserDataCmd::class.java,
        MailboxContextUtil.getLogin(mailboxContext),
        MailboxContextUtil.toFolderState(mailboxContext)
    ) {

    init {
        addCommand(createRequest(context, mailboxContext))
    }

    /**
     * createRequest is called from init while the base object is still being built, so an override
     * must not read its own class's properties, which are not set yet.
     */
    protected open fun createRequest(context: Context, mailboxContext: MailboxContext): RefreshUserDataCmd =
        RefreshUserDataCmd(context, mailboxContext)

    @Throws(JSONException::class)
    override fun <T> onExecuteCommand(cmd: Command<*, T>?, selector: ExecutorSelector): T? {
        val r = super.onExecuteCommand(cmd, selector)
        if (cmd is RefreshUserDataCmd && NetworkCommand.statusOK(r)) {
            val data = (r as CommandStatus.OK<*>).data as GetUserDataResult
            // The login here is the one taken from the mailbox context at construction.
            CommonDataManager.from(getContext()).updateHelpersState(login, data.metaThreadOption, null)
        }
        return r
    }
}
