/*
 * Wires the superapp kit together and runs API requests through it. The init overloads fill in
 * default UI bridges and default external bridges, then the three-argument init, under a lock,
 * starts shared kit state, the API core, host syncing, auth, anonymous feature toggles, logging,
 * session stats and, for non-public configs, a crash handler. execute and executeSync run an
 * ApiCommand against the api provider taken from SuperappKitCommon.config. ExternalBridgesBuilder
 * holds one bridge per slot, each preset to a default and replaceable through chained with-calls,
 * and build packs them into ExternalBridges.
 */
package com.vk.superapp

import android.annotation.SuppressLint
import android.app.Application
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.accountmanager.bridge.DefaultSuperappAccountManagerBridge
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.UserAgentHelper
import com.vk.superapp.advertisement.bridges.DefaultSuperappAdBridge
import com.vk.superapp.analytics.MyTrackerAnalytics
import com.vk.superapp.analytics.StubSuperappAnalytics
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.host.ActualVkHostProvider
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.DefaultSuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.DefaultSuperappLinksBridge
import com.vk.superapp.bridges.DefaultSuperappLocationBridge
import com.vk.superapp.bridges.DefaultSuperappLottieBridge
import com.vk.superapp.bridges.DefaultSuperappPurchasesBridge
import com.vk.superapp.bridges.DefaultSuperappShortcutBridge
import com.vk.superapp.bridges.DefaultSuperappSvgQrBridge
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.DefaultSuperappUiDesignBridge
import com.vk.superapp.bridges.DefaultVkConnectAuthBridge
import com.vk.superapp.bridges.SuperappAccountManagerBridge
import com.vk.superapp.bridges.SuperappAdBridge
import com.vk.superapp.bridges.SuperappAdBridgeStub
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.SuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.SuperappInternalUiBridge
import com.vk.superapp.bridges.SuperappLinksBridge
import com.vk.superapp.bridges.SuperappLocationBridge
import com.vk.superapp.bridges.SuperappLottieBridge
import com.vk.superapp.bridges.SuperappShortcutBridge
import com.vk.superapp.bridges.SuperappSvgQrBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.exception.SuperappkitUncaughtExceptionHandler
import com.vk.superapp.logs.SuperappLogger
import com.vk.superapp.perf.time.SuperAppKitPerformanceRouter
import com.vk.superapp.stats.SuperappSessionStat
import com.vk.superapp.toggles.AnonymousFeatureManagerUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import kotlin.jvm.JvmStatic

public object SuperappKit {

    /**
     * Builds a BridgesCore from the base router, the default design bridge and the default UI
     * bridge, then hands it to the two-argument init.
     */
    @JvmStatic
    public fun init(
        config: SuperappKitConfig
    ): Unit = init(
        config,
        SuperappKitCommon.BridgesCore(
            BaseSuperrappUiRouter(),
            DefaultSuperappUiDesignBridge(),
            DefaultSuperappUiBridge
        )
    )

    /**
     * Uses an ExternalBridgesBuilder with no overrides. Its constructor throws
     * IllegalStateException when analytics is neither disabled nor given a MyTracker ID, and that
     * happens before any init step runs.
     */
    @JvmStatic
    public fun init(
        config: SuperappKitConfig,
        bridges: SuperappKitCommon.BridgesCore
    ): Unit = init(
        config,
        bridges,
        ExternalBridgesBuilder(config).build()
    )

    @JvmStatic
    public fun init(
        config: SuperappKitConfig,
        bridges: SuperappKitCommon.BridgesCore,
        externalBridges: SuperappKitCommon.ExternalBridges
    ) {
        // This check runs without the lock, so a plain second call throws. The check inside the
        // lock only logs and returns, so a thread that lost a race ends quietly.
        if (isInitialized()) {
            throw IllegalStateException("SuperappKit was already initialized!")
        }

        synchronized(this) {
            // Another thread may have completed initialization while this one waited for the lock
            if (isInitialized()) {
                WebLogger.w("SuperappKit was already initialized!")
                return
            }

            // Timing failures are swallowed by runCatching, so the time tracker can never stop
            // initialization.
            runCatching {
                SuperAppKitPerformanceRouter.initTimeTracker().begin()
            }
            SuperappKitCommon.init(config.superappConfig, bridges, externalBridges)
            SuperappApiCore.init(config.superappConfig)
            // Seeds the host provider with the API core's current host and gives it a setter that
            // writes back into the core.
            ActualVkHostProvider.init(
                SuperappApiCore.getVKHostInternal(),
                SuperappApiCore::setVKHostInternal
            )
            // Pushes later host changes from the API core into the provider, so the two stay in
            // step in both directions.
            SuperappApiCore.addVKHostListenerInternal(ActualVkHostProvider::setHost)
            VkClientAuthLib.init(config.authConfig)
            val anonymousFeatureSettings: SuperappConfig.AnonymousFeatureSettings =
                config.superappConfig.anonymousFeatureSettings
            // Starts the anonymous feature manager with the app context and executor provider from
            // superappConfig.
            AnonymousFeatureManagerUtils(
                config.superappConfig.appContext,
                config.superappConfig.executorProvider
            ).init(anonymousFeatureSettings)
            // Precondition: authConfig.appContext must be an Application instance, or this cast
            // throws ClassCastException after the earlier init steps have already run.
            val application = config.authConfig.appContext as Application
            // Logging is set up with the app id, app version and external directory, and it is
            // enabled or disabled by debugConfig.enableLogging.
            SuperappLogger.initLogger(
                application,
                config.superappConfig.appInfo.appId,
                config.superappConfig.appInfo.appVersion,
                config.superappConfig.externalDir,
                config.superappConfig.debugConfig.enableLogging
            )
            SuperappSessionStat.initSession(application, config.superappConfig.appInfo)
            // The crash handler replaces the process-wide default handler only for non-public
            // configs. runCatching swallows any failure, including one while reading the user
            // agent.
            if (!config.superappConfig.isPublic) {
                runCatching {
                    Thread.setDefaultUncaughtExceptionHandler(
                        SuperappkitUncaughtExceptionHandler(
                            UserAgentHelper.getUserAgent(application)
                        )
                    )
                }
            }
            // Closes the timing started before SuperappKitCommon.init, passing the application.
            runCatching {
                SuperAppKitPerformanceRouter.initTimeTracker().end(application)
            }
        }
    }

    @JvmStatic
    public fun initFeatures(bridges: SuperappKitCommon.FeaturesBridges) {
        SuperappKitCommon.initFeatures(bridges)
    }

    @JvmStatic
    public fun isInitialized(): Boolean = SuperappKitCommon.isInitialized()

    @JvmStatic
    public fun clearWebCache() {
        SuperappKitCommon.clearWebCache()
    }

    /**
     * Wraps executeSync so the Observable callable in execute can call it and have its exceptions
     * reach the error path.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    private fun <T> runRequest(request: ApiCommand<T>): T = executeSync(request)

    private fun <T> notifySuccess(callback: VKApiCallback<in T>?, response: T) {
        callback?.success(response)
    }

    /**
     * The callback receives an Exception, so a Throwable that is not one, such as an Error, is
     * wrapped as the cause of a new Exception. A null callback drops the failure.
     */
    private fun notifyFailure(callback: VKApiCallback<*>?, throwable: Throwable) {
        callback?.fail(throwable as? Exception ?: Exception(throwable))
    }

    /**
     * The request runs on the io scheduler and the result or error is delivered on the main
     * thread. The Disposable is discarded, hence the CheckResult suppression, so the call cannot
     * be cancelled. With a null callback the request still runs and its result is ignored.
     */
    @SuppressLint("CheckResult")
    public fun <T : Any> execute(request: ApiCommand<T>, callback: VKApiCallback<in T>? = null) {
        Observable.fromCallable { runRequest(request) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifySuccess(callback, it) }, { notifyFailure(callback, it) })
    }

    /**
     * Blocks the calling thread while the request runs on the api provider from the config that
     * SuperappKitCommon holds.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    public fun <T> executeSync(request: ApiCommand<T>): T =
        request.execute(SuperappKitCommon.config.apiProvider.provide())

    @Suppress("MemberVisibilityCanBePrivate")
    public class ExternalBridgesBuilder(config: SuperappKitConfig) {

        private var authBridge: SuperappAuthBridge = DefaultVkConnectAuthBridge()
        private var apiBridge: SuperappApiBridge = DefaultSuperappApiBridge()
        private var googlePayTapAndPayBridge: SuperappGooglePayTapAndPayBridge =
            DefaultSuperappGooglePayTapAndPayBridge()
        private var googlePayTransactionsBridge: SuperappGooglePayTransactionsBridge =
            DefaultSuperappGooglePayTransactionsBridge()
        // Chosen once in the constructor, and there is no with-method for it. Disabled analytics
        // wins even when an ID is set, an ID alone gives MyTracker analytics, and neither throws.
        private val analyticsBridge: SuperappAnalyticsBridge = when {
            config.analyticsConfig.isAnalyticsDisabled -> StubSuperappAnalytics
            config.analyticsConfig.myTrackerId != null -> MyTrackerAnalytics(config.analyticsConfig)
            else -> throw IllegalStateException("You should either provide MyTracker ID or disable analytics via disableMyTrackerAnalytics()")
        }
        private var internalUiBridge: SuperappInternalUiBridge = DefaultSuperappInternalUiBridge()
        private var linksBridge: SuperappLinksBridge = DefaultSuperappLinksBridge()
        private var locationBridge: SuperappLocationBridge = DefaultSuperappLocationBridge()
        // Typed as the concrete default class and with no with-method, so build always passes this
        // default purchases bridge.
        private var purchasesBridge: DefaultSuperappPurchasesBridge = DefaultSuperappPurchasesBridge()
        private var svgQrBridge: SuperappSvgQrBridge = DefaultSuperappSvgQrBridge()
        // Falls back to the stub when the ad bridge can't be created
        private var adBridge: SuperappAdBridge = runCatching { DefaultSuperappAdBridge() }
            .getOrNull() ?: SuperappAdBridgeStub()
        private var shortcutBridge: SuperappShortcutBridge = DefaultSuperappShortcutBridge()
        // Passed to apiBridge.setEndpoint by build whether or not withApiEndpoint was called.
        private var apiEndpoint: String = ""
        private var lottieBridge: SuperappLottieBridge = DefaultSuperappLottieBridge()
        private var accountManagerBridge: SuperappAccountManagerBridge = DefaultSuperappAccountManagerBridge()

        // The endpoint is applied at build time to whichever api bridge is current, including one
        // set through withApi, so the order of withApi and withApiEndpoint does not matter. The
        // arguments are positional, and svgQrBridge comes before locationBridge here, unlike the
        // field order.
        public fun build(): SuperappKitCommon.ExternalBridges {
            apiBridge.apply { setEndpoint(apiEndpoint) }
            return SuperappKitCommon.ExternalBridges(
                authBridge,
                apiBridge,
                googlePayTapAndPayBridge,
                googlePayTransactionsBridge,
                analyticsBridge,
                internalUiBridge,
                linksBridge,
                svgQrBridge,
                locationBridge,
                adBridge,
                shortcutBridge,
                lottieBridge,
                purchasesBridge,
                accountManagerBridge
            )
        }

        // Each with-method overwrites its slot and returns this for chaining, so the last call for
        // a slot wins.
        public fun withAuth(auth: SuperappAuthBridge): ExternalBridgesBuilder {
            authBridge = auth
            return this
        }

        public fun withApi(api: SuperappApiBridge): ExternalBridgesBuilder {
            apiBridge = api
            return this
        }

        public fun withGooglePayTapAndPay(googlePayTapAndPay: SuperappGooglePayTapAndPayBridge): ExternalBridgesBuilder {
            googlePayTapAndPayBridge = googlePayTapAndPay
            return this
        }

        public fun withGooglePayTransactions(googlePayTransactions: SuperappGooglePayTransactionsBridge): ExternalBridgesBuilder {
            googlePayTransactionsBridge = googlePayTransactions
            return this
        }

        public fun withInternalUi(internalUi: SuperappInternalUiBridge): ExternalBridgesBuilder {
            internalUiBridge = internalUi
            return this
        }

        public fun withLinksBridge(linksBridge: SuperappLinksBridge): ExternalBridgesBuilder {
            this.linksBridge = linksBridge
            return this
        }

        public fun withLocationBridge(locationBridge: SuperappLocationBridge): ExternalBridgesBuilder {
            this.locationBridge = locationBridge
            return this
        }

        public fun withSvgBridge(svgQrBridge: SuperappSvgQrBridge): ExternalBridgesBuilder {
            this.svgQrBridge = svgQrBridge
            return this
        }

        public fun withAdBridge(adBridge: SuperappAdBridge): ExternalBridgesBuilder {
            this.adBridge = adBridge
            return this
        }

        public fun withShortcutBridge(shortcutBridge: SuperappShortcutBridge): ExternalBridgesBuilder {
            this.shortcutBridge = shortcutBridge
            return this
        }

        // Only stored here. It reaches the api bridge when build runs.
        public fun withApiEndpoint(apiEndpoint: String): ExternalBridgesBuilder {
            this.apiEndpoint = apiEndpoint
            return this
        }

        public fun withLottieBridge(lottieBridge: SuperappLottieBridge): ExternalBridgesBuilder {
            this.lottieBridge = lottieBridge
            return this
        }

        public fun withAccountManagerBridge(accountManagerBridge: SuperappAccountManagerBridge): ExternalBridgesBuilder {
            this.accountManagerBridge = accountManagerBridge
            return this
        }
    }

}
