package com.vk.superapp.browser.internal.delegates

import android.app.Activity
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.navigation.VkBridgeAnalytics
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The screen a mini app runs in, as its bridge and presenter see it. */
interface VkUiView {

    /** What this screen keeps running; disposed with the screen. */
    val disposables: CompositeDisposable

    /** The screen's activity; null once it is gone. */
    fun activity(): Activity?

    /** Hands [payload] from the app [appId] to [targetId]. */
    fun sendPayload(appId: Long, targetId: Long, payload: String)

    /** Shows a QR code of [text] under [title], with the logo at [logoUrl] if any. */
    fun openQr(text: String, title: String, logoUrl: String?)

    /** Shows the app's action menu without [disabledActions]. */
    fun showActionMenu(disabledActions: List<String>)

    /** Closes the screen, for the reason [data]. */
    fun close(data: VkUiCloseData)

    /** The logic of a mini app's screen. */
    interface Presenter {
        val view: VkUiView

        /** The running mini app's id. */
        val appId: Long

        /** The url the screen loads; null while the app's own url is used. */
        val urlToLoad: String?

        /** What the mini app asks of the app, for analytics; null when not reported. */
        val analytics: VkAppsAnalytics?

        /** The mini app's bridge events, for analytics; null when not reported. */
        val bridgeAnalytics: VkBridgeAnalytics?

        /** The running mini app; null while it is not known (a page opened by url). */
        fun optionalApp(): WebApiApplication?

        /** The running mini app, for callers that run only with one. */
        fun requireApp(): WebApiApplication =
            optionalApp() ?: throw IllegalStateException("No mini app in this screen")

        /** The address of the running app, to share or copy. */
        val link: String

        /** Whether the running app is among the user's favourites. */
        val isFavorite: Boolean

        /** Whether the app's menu may show apps recommended to the user. */
        val canShowAppRecommendations: Boolean

        /** The place inside the app the screen shows; null when none was asked for. */
        val location: UrlFragment?

        /** The native commands of the running app; null until the screen has set them up. */
        var commandsController: VkUiCommandsController?
    }
}
