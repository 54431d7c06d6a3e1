/*
 * Works out, for each given package name, whether the app can be opened, sent to a store, or
 * neither. onExecute walks the params map in insertion order and calls resolveAppAccessibility for
 * each entry. That method combines a package-existence check, the entry's deep-link flag and a
 * launch-intent lookup, and falls back to checking for a store app. The result keeps the input
 * order, and the command runs on the "IPC" single executor.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.InstallationChecker
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckAppStatusCommand(private val context: Context,
                            packageName: LinkedHashMap<String, Boolean>) : Command<LinkedHashMap<String, Boolean>, LinkedHashMap<String, AppAccessibility>>(packageName) {

    override fun onExecute(selector: ExecutorSelector?): LinkedHashMap<String, AppAccessibility> {
        val initiator = PackageManagerUtil.from(context)
        val resultMap = LinkedHashMap<String, AppAccessibility>()
        // Keys are unique because params is a map, and an empty map gives an empty result.
        for ((packageName, hasDeepLink) in params) {
            val status = resolveAppAccessibility(initiator, packageName, hasDeepLink)
            resultMap[packageName] = status
        }
        return resultMap
    }

    // An existing package counts as installed only if it has a deep link or can be launched
    private fun resolveAppAccessibility(initiator: PackageManagerUtil.RequestInitiator, packageName: String, hasDeepLink: Boolean): AppAccessibility {
        // A check that produces no result is read as false, so the app is treated as not
        // installed.
        val isAppInstalled = initiator.packageExists(packageName, 0)
                .withDefault(false)
                .result as Boolean
        // An installed app with no deep link and no launch intent falls through to the store
        // check, just like an app that is not installed.
        return if (isAppInstalled && (hasDeepLink || initiator.getLaunchIntent(packageName) != null)) {
            AppAccessibility.APP_INSTALLED
        } else if (isMarketInstalled()) {
            AppAccessibility.GO_TO_MARKET
        } else {
            AppAccessibility.NO_PLAY_MARKET
        }
    }

    private fun isMarketInstalled(): Boolean {
        return InstallationChecker.isMarketInstalled(context) || InstallationChecker.isAlternativeMarketInstalled(context)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }
}
