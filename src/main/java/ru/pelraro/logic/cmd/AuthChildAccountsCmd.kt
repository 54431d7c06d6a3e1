/*
 * Gathers child account data across all mailbox profiles as a command group. At construction it
 * queues one GetChildAccountsCmd per profile whose mailbox has the httpOnlyDelta feature. As each
 * one finishes, a successful Bundle is collected. After the last one, the whole list becomes the
 * group's OK result.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import android.os.Bundle
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AuthChildAccountsCmd")
class AuthChildAccountsCmd(context: Context) : CommandGroup() {
    private val dataManager: CommonDataManager = CommonDataManager.getInstance(context)
    private var childAccountBundles: ArrayList<Bundle> = arrayListOf()

    init {
        dataManager.allMailboxProfiles.forEach { profile ->
            val mailboxContext = BaseMailboxContext(profile)
            // Profiles lacking the feature add no command; if none has it, no child command runs
            // and no result is set here.
            if (mailboxContext.hasFeatures(MailFeature.httpOnlyDelta)) {
                addCommand(GetChildAccountsCmd(context, mailboxContext))
            }
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R? {
        val result = super.onExecuteCommand(command, selector)

        if (command is GetChildAccountsCmd) {
            val commandResult = command.result
            if (commandResult is CommandStatus.OK<*>) {
                // The cast assumes that a successful child command always carries a Bundle.
                val data = commandResult.data as Bundle
                childAccountBundles.add(data)
            }

            // The result is published after the last command, whether or not that last one
            // succeeded.
            if (!hasMoreCommands())
                setResult(CommandStatus.OK(childAccountBundles))
        }

        return result
    }
}
