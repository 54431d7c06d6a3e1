/*
 * Checks which configured packages are installed and reports the result to analytics. onExecute
 * fills packageStatuses keyed by item name, passes that map to trackInstalledAppsAnalytic and
 * returns OK. It runs on the "IPC" single executor.
 */
package ru.pelraro.logic.sync

import android.content.Context
import java.util.HashMap
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckInstalledPackagesCommand(private val context: Context,
                                    packages: List<Configuration.PackageCheckerItem>) : Command<List<Configuration.PackageCheckerItem>, CommandStatus<*>?>(packages) {

    // Item name to "true"/"false" depending on whether its package is installed
    private val packageStatuses = HashMap<String, String>()

    /**
     * Returns the live map itself, so entries added by a later execution show up in it too.
     */
    fun getPackageStatuses(): Map<String, String> {
        return packageStatuses
    }

    override fun onExecute(selector: ExecutorSelector?): CommandStatus<*>? {
        val initiator = PackageManagerUtil.from(context)
        for (item in params) {
            // Items sharing a name overwrite each other, with the last one kept. A check without a
            // result is stored as "false".
            packageStatuses[item.name] = "${initiator.packageExists(item.packageName, 0)
                    .withDefault(false)
                    .result}"
        }
        MailAppDependencies.analytics(context).trackInstalledAppsAnalytic(getPackageStatuses())
        return CommandStatus.OK<Any>()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }
}
