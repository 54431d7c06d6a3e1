/*
 * Refreshes bonuses for each mailbox profile that already has cached bonuses, then records the
 * sync time. For each such profile it builds a mailbox context from the login and runs a
 * bonus-fetching command group serially on the selector it was given. Profiles without cached
 * bonuses are only logged. The first refresh that yields null stops the loop and returns ERROR, so
 * later profiles are skipped and the sync time is left unchanged.
 */
package ru.pelraro.logic.sync.bonus

import android.accounts.Account
import android.content.Context
import ru.pelraro.data.cmd.database.SerialCommand
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusesBackgroundUpdateCommand")
class BonusesBackgroundUpdateCommand(
        private val context: Context
) : Command<String, CommandStatus<*>>(null) {

    companion object {
        private val LOG = Log.getLog(BonusesBackgroundUpdateCommand::class.java)
    }

    override fun onExecute(selector: ExecutorSelector?): CommandStatus<*>? {
        val profileList = CommonDataManager.getInstance(context).mailboxProfileList
        val bonusManager = BonusManager.getInstance(context)

        LOG.d("Start syncing bonuses for ${profileList.size} accounts!")

        profileList.forEach { profile ->
            if (bonusManager.hasCachedBonuses(context, profile.login)) {
                LOG.d("Account ${profile.login} has saved bonuses so refreshing is starting!")

                // The account is built from the profile login with a fixed account type string, so
                // the context matches that login.
                val mailboxContext = BaseMailboxContext.from(Account(profile.login, "com.my.mail"), context)
                val command = SerialCommand.of(BonusFetchingCommandGroup(context, mailboxContext, false))

                // A null result returns from onExecute at once. The remaining profiles are not
                // refreshed and updateLastSyncTime below is not reached.
                if (command.execute(selector).getOrThrow() == null) {
                    LOG.d("Refreshing failed (result is null!")
                    return CommandStatus.ERROR<Any>()
                } else {
                    LOG.d("Refreshing OK!")
                }
            } else {
                LOG.d("Account ${profile.login} has not saved bonuses")
            }
        }

        // Reached only when no refresh returned null. This includes an empty profile list and a
        // list where no profile has cached bonuses.
        bonusManager.updateLastSyncTime()
        LOG.d("Updating has finished!")

        return CommandStatus.OK<Any>()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.defaultExecutor
    }
}
