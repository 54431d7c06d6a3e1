/*
 * Opens what the More tab entries lead to. The mini apps catalog and calls screens are started
 * directly as activities. Two URLs from configuration go through the app's Navigator, with the
 * current token as an extra. Configuration and the data manager are fetched once at construction;
 * the token is read anew on each call.
 */
package ru.pelraro.ui.moretab

import android.app.Activity
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity
import ru.pelraro.utils.Locator

class MoreTabNavigatorImpl(
        private val activity: Activity
) : MoreTabNavigator {

    /**
     * Captured at construction; both URL methods use this reference.
     */
    private val configuration = ConfigurationRepository.from(activity)
            .configuration

    private val dataManager: DataManager = CommonDataManager.getInstance(activity)

    private fun openUrl(url: String) {
        // A new executor is built for each call, carrying the current token under "account_login".
        val contextExecutor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        contextExecutor.extras.putString(
                "account_login",
                dataManager.currentToken
        )

        @Suppress("RulesPlatform")
        Locator.from(activity).locate(Navigator::class.java)
                .resolve(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(contextExecutor))
    }

    override fun openMiniApps() {
        MiniAppsCatalogActivity.start(
                activity,
                dataManager.currentToken
        )
    }

    override fun openConfiguredUrl() {
        openUrl(configuration.supportUrl)
    }

    override fun openAlternateUrl() {
        openUrl(configuration.paymentCenterSettings.url)
    }

    override fun openCalls() {
        CallsActivity.start(activity)
    }
}
