/*
 * Presents a browser screen by reading everything from dataProvider. Most properties are getters
 * that consult the provider on every access, so changes there, such as a new location, show
 * through at once. The two analytics objects are the exception: each is built lazily, once, and
 * only for a mini app.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.navigation.VkBridgeAnalytics
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The logic of a browser screen over what [dataProvider] says it shows: a mini app or a plain
 * page. Mini apps report their events to analytics; plain pages do not.
 */
open class VkUiPresenter(
    override val view: VkUiView,
    protected val dataProvider: VkUiDataProvider
) : VkUiView.Presenter {

    override val appId: Long get() = dataProvider.appId

    override val urlToLoad: String? get() = dataProvider.urlToLoad

    /**
     * Built on first access and reused afterwards. A plain page, which has no app, keeps null for
     * the screen's whole life.
     */
    override val analytics: VkAppsAnalytics? by lazy {
        if (dataProvider.app != null) VkAppsAnalytics(dataProvider.appId) else null
    }

    override val bridgeAnalytics: VkBridgeAnalytics? by lazy {
        if (dataProvider.app != null) VkBridgeAnalytics(dataProvider.appId) else null
    }

    override val link: String get() = dataProvider.linkToLoad

    override val isFavorite: Boolean get() = dataProvider.isFavorite

    /**
     * False when the browser features or the recommendation feature are absent, because a null
     * compared with true is unequal.
     */
    override val canShowAppRecommendations: Boolean
        get() = superappBrowserFeatures?.miniAppRecommendationFeature?.isFeatureAvailable() == true

    override val location: UrlFragment? get() = dataProvider.location

    /**
     * The one piece of state this presenter holds itself rather than reading from dataProvider.
     */
    override var commandsController: VkUiCommandsController? = null

    override fun optionalApp(): WebApiApplication? = dataProvider.app

    /** Disposes [disposable] when [view]'s screen goes. */
    protected fun disposeOnDestroyOf(disposable: Disposable, view: VkUiView) {
        // Because it is called on the disposable, this resolves to the imported extension, not
        // back to this method.
        disposable.disposeOnDestroyOf(view)
    }
}
