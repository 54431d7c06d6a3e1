/*
 * Carries the external-link flow of a mini app back into it when a deep link returns. init stores
 * one instance holding the bridge, presenter and CSRF token. handleDeeplink checks the returned
 * vk_state against that token, reports success or ACCESS_DENIED on the bridge, and then clears the
 * instance. With no instance, it resolves the app from app_id, reopens it above the main activity
 * and shows a session-expired toast.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.Intent
import com.vk.api.sdk.VKHost
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.navigation.VkBridgeAnalytics
import io.reactivex.rxjava3.core.Completable
import org.json.JSONObject

internal class JsOpenExternalLinkRepository(
    private val bridge: JsVkBrowserCoreBridge,
    private val presenter: VkUiView.Presenter?,
    private val csrfToken: String
) {
    companion object {
        /**
         * Volatile so the unsynchronized null check in init sees a write made by another thread.
         */
        @Volatile
        private var instance: JsOpenExternalLinkRepository? = null

        /**
         * Only the first call after startup or after clear creates the instance; later calls keep
         * the existing bridge, presenter and token and ignore the new ones.
         */
        fun init(bridge: JsVkBrowserCoreBridge, presenter: VkUiView.Presenter?, csrfToken: String) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = JsOpenExternalLinkRepository(bridge, presenter, csrfToken)
                    }
                }
            }
        }

        @Synchronized
        fun clear() {
            instance = null
        }

        /**
         * With an instance, the bridge event is sent while this method runs; clear runs only once
         * the returned Completable is subscribed and completes.
         */
        fun handleDeeplink(params: Map<String, String>, mainActivityIntent: Intent): Completable {
            return instance?.let { repository ->
                val csrfToken = repository.csrfToken
                // The returned vk_state has to match the token issued when the link was opened
                val csrfTokenToCheck = params["vk_state"].orEmpty()

                when {
                    // A mismatch is reported as ACCESS_DENIED; the Completable still completes
                    // normally, so the instance is cleared in both branches.
                    csrfToken != csrfTokenToCheck -> {
                        repository.bridge.sendEventFailed(
                            JsApiMethodType.OPEN_EXTERNAL_LINK,
                            VkAppsErrors.Client.ACCESS_DENIED
                        )
                        Completable.complete()
                    }
                    else -> {
                        // All deep-link parameters, vk_state included, are forwarded to the mini
                        // app.
                        val jsonParams = buildQueryParams(params)
                        repository.presenter?.bridgeAnalytics?.trackRegistrationEvent(
                            VkBridgeAnalytics.RegistrationEvent.EXTERNAL_LINK_MINIAPP_SUCCESS_RETURN
                        )
                        repository.bridge.sendEventSuccess(JsApiMethodType.OPEN_EXTERNAL_LINK, jsonParams)
                        Completable.complete()
                    }
                }.doOnComplete { clear() }
            } ?: run {
                // Without an instance there is no bridge to answer, so the app is reopened from
                // app_id instead.
                val appId = params["app_id"]
                resolveAndOpen(appId, mainActivityIntent).doOnComplete {
                    // The toast runs only on normal completion; a failed resolve ends the
                    // Completable with an error and skips it.
                    showSessionExpiredToast()
                }
            }
        }

        private fun resolveAndOpen(appId: String?, openMainActivityIntent: Intent): Completable {
            val application = SuperappApiCore.applicationContext
            // Without app_id only the main activity is opened.
            return if (appId == null) {
                application.startActivity(openMainActivityIntent)

                Completable.complete()
            } else {
                val appUrl = "https://${VKHost.getHost()}/app$appId"
                superappApi.app.sendAppResolveByUrl(appUrl)
                    .doOnError {
                        logErrorAndOpen(application, openMainActivityIntent, it)
                    }
                    .doOnNext {
                        startResolvedActivities(application, openMainActivityIntent, it)
                    }
                    .ignoreElements()
            }
        }

        /**
         * Joins the entries as key=value pairs separated by & in map iteration order, without URL
         * encoding; {a=1, b=2} gives query_params "a=1&b=2".
         */
        private fun buildQueryParams(params: Map<String, String>): JSONObject {
            var queryParams = ""

            params.forEach { entry ->
                queryParams += "${entry.key}=${entry.value}&"
            }

            queryParams = queryParams.removeSuffix("&")

            return JSONObject()
                .put("query_params", queryParams)
        }

        private fun startResolvedActivities(
            application: Context,
            openMainActivityIntent: Intent,
            appResolvingResult: ResolvingResult
        ) {
            val appIntent = VkBrowserActivity.getIntentWithApp(application, appResolvingResult.app, appResolvingResult.embeddedUrl.originalUrl)
            // Launching both intents together places the main activity under the resolved app, so
            // backing out of the app lands on the main screen.
            application.startActivities(arrayOf(openMainActivityIntent, appIntent))
        }

        private fun logErrorAndOpen(
            application: Context,
            openMainActivityIntent: Intent,
            th: Throwable?
        ) {
            WebLogger.e(th)
            application.startActivity(openMainActivityIntent)
        }

        private fun showSessionExpiredToast() {
            superappUiRouter.showToast(
                SuperappApiCore.applicationContext,
                SuperappApiCore.applicationContext.getString(R.string.vk_session_expired)
            )
        }
    }
}
