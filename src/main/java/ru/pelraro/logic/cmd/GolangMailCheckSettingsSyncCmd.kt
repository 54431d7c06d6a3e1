/*
 * Syncs a mailbox's mail-check setting and theme from server user data. The constructor queues one
 * user-data request for the login and folder state that the superclass takes from the mailbox
 * context. When that request finishes with an OK status, onExecuteCommand queues two database
 * updates for the same login: one stores the mail-check flag and one stores the theme.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.ServerCommandEmailParams

class GolangMailCheckSettingsSyncCmd(context: Context?, mailboxContext: MailboxContext?) :
    DependentStatusCmd(
        context,
        GolangUserShortCommand::class.java,
        MailboxContextUtil.getLogin(mailboxContext),
        MailboxContextUtil.toFolderState(mailboxContext)
    ) {

    init {
        // The login and folderState values used here come from the superclass, which derives them
        // from the mailbox context in the constructor call.
        addCommand(
            GolangUserShortCommand(
                mContext,
                ServerCommandEmailParams(
                    AccountInfo(
                        login,
                        CommonDataManager.getInstance(context)
                    ), folderState
                )
            )
        )
    }

    @Throws(JSONException::class)
    override fun <T> onExecuteCommand(
        cmd: Command<*, T>?, selector: ExecutorSelector
    ): T? {
        // Calling super first runs the command, so r holds its result before it is inspected.
        val r = super.onExecuteCommand(cmd, selector)
        // A non-OK result queues nothing, so the group ends after the single request.
        if (cmd is GolangUserShortCommand && NetworkCommand.statusOK(r)) {
            (r as CommandStatus.OK<*>).data.let { data ->
                data as GolangUserShortCommand.UserData
                val profile = UpdateMailCheckProfileCommand(
                    getContext(), login, data.isMailCheckEnabled
                )
                addCommand(profile)
                // The !! requires a non-null theme. A null theme throws here, after the mail-check
                // update has already been queued.
                val mailboxTheme = UpdateMailboxThemeCmd(
                    getContext(), login, (data.theme)!!
                )
                addCommand(mailboxTheme)
            }
        }
        // The command's status is returned unchanged.
        return r
    }
}
