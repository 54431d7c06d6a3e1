/*
 * Opens ad tracking links on the device and sends tracking URLs. `openLink` runs
 * `AdTrackingLinkCommand` on the given executor. When the command completes, it reads the result
 * on the main thread and picks how to open it from the status class: a Play link opens the package
 * or the URI, a deeplink goes through the `Navigator`, any other OK status is started as a view
 * intent, and a failure falls back to the Play Market. `trackUrl` only runs `AdTrackingUrlCommand`
 * and returns its future. The network service and other dependencies are looked up through
 * `Locator` when the sender is built.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompleteObserver
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.IntentUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

@Suppress("EXPERIMENTAL_API_USAGE")
class AdTrackingSender(
        private val context: Context,
        private val executorSelector: ExecutorSelector,
        private val logger: Logger
) {

    /**
     * Created once per sender and passed to every command it starts.
     */
    private val networkService: NetworkService = Locator.from(context)
            .locate(NetworkServiceFactory::class.java)
            .createNetworkService()

    private val requestDurationAnalytics: RequestDurationAnalytics = Locator.from(context)
            .locate(RequestDurationAnalytics::class.java)

    private val navigator = Locator.from(context).locate(Navigator::class.java)

    private fun openUri(uri: String) {
        val executeContext = AppContextExecutor(context.applicationContext)
        // The resolved action is run on the main thread against the application context, not the
        // context passed in.
        navigator.resolve(uri).observe(Schedulers.mainThread(), PendingActionObserver(executeContext))
    }

    private fun openLinkOrPackage(uri: String, packageName: String?) {
        // When a package name is supplied, the Play link itself is ignored and the package is
        // opened instead.
        if (packageName != null) {
            IntentUtils.openPackage(context, packageName, true)
        } else {
            IntentUtils.openUri(context, Uri.parse(uri), true)
        }
    }

    private fun openMarket(packageName: String?) {
        startIfResolvable(PlayMarketIntentCreator(context).createIntent(packageName))
        // The analytics event is sent whether or not the market intent could be started.
        MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics()
    }

    private fun openDeeplink(uri: String) = startIfResolvable(IntentUtils.createViewIntent(uri))

    /**
     * `startActivity` throws `ActivityNotFoundException` when nothing handles the intent. Querying
     * first means an unhandled intent is dropped without opening anything.
     */
    private fun startIfResolvable(intent: Intent) {
        PackageManagerUtil.from(context)
                .queryIntentActivities(intent, 0)
                .withDefault(ArrayList())
                .result
                .takeUnless { it.isEmpty() }
                ?.let { context.startActivity(intent) }
    }

    fun openLink(link: String, packageName: String?) {
        val command = AdTrackingLinkCommand(context, networkService, requestDurationAnalytics, link, logger)

        command.execute(executorSelector)
                .observe(Schedulers.mainThread(), object : CompleteObserver<Any>() {
                    override fun onComplete() {
                        // Any result that is not a `CommandStatus` becomes null here.
                        val commandStatus = command.result as? CommandStatus<*>
                        if (NetworkCommand.statusOK(commandStatus)) {
                            // Both redirect statuses carry the URL as a `String`. An OK status
                            // with null data opens nothing.
                            commandStatus?.data?.let { data ->
                                val uri = data as String
                                when (commandStatus) {
                                    is AdTrackingLinkCommand.GooglePlayRedirect -> openLinkOrPackage(uri, packageName)
                                    is AdTrackingLinkCommand.DeeplinkRedirect -> openUri(uri)
                                    else -> openDeeplink(uri)
                                }
                            }
                        } else {
                            // Every non-OK status, including the retry limit, lands here and opens
                            // the market for `packageName`.
                            openMarket(packageName)
                        }
                    }
                })
    }

    /**
     * Nothing is opened here; the caller receives the tracking result through the returned future.
     */
    fun trackUrl(url: String): ObservableFuture<AdTrackingRemoteSource.Result> {
        return AdTrackingUrlCommand(context, networkService, requestDurationAnalytics, url, logger)
                .execute(executorSelector)
    }
}
