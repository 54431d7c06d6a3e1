package com.vk.superapp

import android.os.Handler
import android.os.Looper
import android.webkit.WebStorage
import android.webkit.WebView
import com.vk.superapp.bridges.SuperappAccountManagerBridge
import com.vk.superapp.bridges.SuperappAdBridge
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappApiBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappGooglePayTapAndPayBridge
import com.vk.superapp.bridges.SuperappGooglePayTransactionsBridge
import com.vk.superapp.bridges.SuperappInternalUiBridge
import com.vk.superapp.bridges.SuperappLinksBridge
import com.vk.superapp.bridges.SuperappLocationBridge
import com.vk.superapp.bridges.SuperappLottieBridge
import com.vk.superapp.bridges.SuperappPurchasesBridge
import com.vk.superapp.bridges.SuperappShortcutBridge
import com.vk.superapp.bridges.SuperappSvgQrBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappAccountManagerBridge
import com.vk.superapp.bridges.superappAdBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappGooglePayTransactionsBridge
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.SuperappConfig

/**
 * The kit's common state: its configuration and the bridges the app gives it (SuperappKit.init).
 * The kit counts as initialized once [init] has stored the configuration.
 */
object SuperappKitCommon {

    /** The bridges that every kit needs: screens, look and images. */
    class BridgesCore(
        val uiRouter: SuperappUiRouterBridge,
        val uiDesign: SuperappUiDesignBridge,
        val uiImage: SuperappUiImageBridge
    )

    /** The bridges to the app's services, in the order SuperappKit.ExternalBridgesBuilder builds them. */
    class ExternalBridges(
        val auth: SuperappAuthBridge,
        val api: SuperappApiBridge,
        val googlePayTapAndPay: SuperappGooglePayTapAndPayBridge,
        val googlePayTransactions: SuperappGooglePayTransactionsBridge,
        val analytics: SuperappAnalyticsBridge,
        val internalUi: SuperappInternalUiBridge,
        val links: SuperappLinksBridge,
        val svgQr: SuperappSvgQrBridge,
        val location: SuperappLocationBridge,
        val ad: SuperappAdBridge,
        val shortcut: SuperappShortcutBridge,
        val lottie: SuperappLottieBridge,
        val purchases: SuperappPurchasesBridge,
        val accountManager: SuperappAccountManagerBridge
    )

    /** The bridges of the optional features, given after start (SuperappKit.initFeatures). */
    class FeaturesBridges

    @Volatile
    private var superappConfig: SuperappConfig? = null

    /** The external bridges given at start. */
    lateinit var externalBridges: ExternalBridges
        private set

    /** The feature bridges, once given. */
    var featuresBridges: FeaturesBridges? = null
        private set

    /** The kit's configuration; throws before [init]. */
    val config: SuperappConfig
        get() = superappConfig ?: throw IllegalStateException("SuperappKit is not initialized")

    /**
     * Installs the bridges where the kit's code reads them, then stores the configuration.
     */
    fun init(config: SuperappConfig, bridges: BridgesCore, externalBridges: ExternalBridges) {
        superappUiRouter = bridges.uiRouter
        superappUi = bridges.uiDesign
        superappImage = bridges.uiImage
        superappAuth = externalBridges.auth
        superappApi = externalBridges.api
        superappGooglePayTransactionsBridge = externalBridges.googlePayTransactions
        superappAnalytics = externalBridges.analytics
        superappInternalUi = externalBridges.internalUi
        superappLinksBridge = externalBridges.links
        superappAccountManagerBridge = externalBridges.accountManager
        superappAdBridge = externalBridges.ad
        this.externalBridges = externalBridges
        superappConfig = config
    }

    fun initFeatures(bridges: FeaturesBridges) {
        featuresBridges = bridges
    }

    fun isInitialized(): Boolean = superappConfig != null

    /**
     * Drops what the mini apps' web views keep: the cache and the web storage. Runs on the main
     * thread, where web views must be made.
     */
    fun clearWebCache() {
        val appContext = config.appContext
        Handler(Looper.getMainLooper()).post {
            WebView(appContext).clearCache(true)
            WebStorage.getInstance().deleteAllData()
        }
    }
}
