/*
 * Resolves URIs for the portal, first through built-in web components and then through each app's
 * routing registry. route and getPendingAction both ask the components first; a component that
 * accepts the link ends the search. route otherwise offers the link to every app and logs an
 * analytics event. getPendingAction stops at the first app whose registry resolves the link and
 * returns that result unexecuted. handleRoutingResult turns a resolved result into an immediate
 * call, a deferred action stored in the registry, or a navigator call.
 */
package ru.pelraro.portal.kit.routing

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.routing.PendingAction
import ru.pelraro.portal.app.adapter.routing.PendingIntentWrapper
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RouterComponent
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.routing.RoutingRegistry
import ru.pelraro.portal.app.adapter.routing.RoutingResult
import ru.pelraro.portal.app.adapter.routing.SinglePendingAction
import ru.pelraro.portal.app.adapter.web.OrdinaryBrowserComponent
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.view.PortalKitView

class PortalRouter(
    private val appContext: Context,
    private val navigator: Navigator,
    private val logger: Logger,
    private val analytics: Analytics,
) : Router {
    /**
     * mutableSetOf keeps insertion order, so OrdinaryBrowserComponent is asked before
     * WebViewOnlyComponent. A link either of them accepts never reaches an app registry.
     */
    private val routerComponents = mutableSetOf<RouterComponent>()

    init {
        routerComponents += OrdinaryBrowserComponent(appContext)
        routerComponents += WebViewOnlyComponent(appContext)
    }

    /**
     * The repository is read on each call, so the app list reflects its state at routing time.
     */
    private fun getAppAdapters(): Collection<AppAdapter> = PortalKit.appsRepository
        .getAllApps()
        .values

    /**
     * Results are handled as follows. OpenUI and Execute run at once. ExecuteWhenOpen only stores
     * the action. OpenAndExecute stores it and then navigates to the registry's app. Any other
     * result is only logged.
     */
    private fun handleRoutingResult(result: RoutingResult, registry: RoutingRegistry) {
        when (result) {
            is RoutingResult.OpenUI -> {
                logger.info("Executing OpenUI requested")
                // callback() returns the action, and the second call runs it.
                result.callback()()
            }

            is RoutingResult.Execute -> {
                logger.info("Executing action requested")
                result.callback()()
            }

            is RoutingResult.ExecuteWhenOpen -> {
                logger.info("Execute action when the tab will be opened")
                registry.setDeferredAction(result.deferredAction())
            }

            is RoutingResult.OpenAndExecute -> {
                logger.info("Opening with action requested")
                // The deferred action is stored before navigate is called, so it is already set
                // when navigation starts.
                registry.setDeferredAction(result.deferredAction())
                navigator.navigate(registry.getAppId())
            }

            else -> {
                logger.info("Skipping result: $result")
            }
        }
    }

    override fun addRoutingObserver(appId: String, observer: RoutingObserver) {
        Portal.getRoutingRegistry(appId)
            .addObserver(observer)
    }

    /**
     * Returns null only when no component accepts the link and every app registry returns
     * Unhandled.
     */
    override fun getPendingAction(uriLink: Uri, routedFrom: RoutedFrom): PendingAction? {
        logger.info("PendingIntent requested for: $uriLink")
        val pendingIntentReadyComponent = routerComponents.firstOrNull { it.canHandle(uriLink) }
        if (pendingIntentReadyComponent != null) {
            logger.info("Generate pending intent with component ${pendingIntentReadyComponent::class.java.simpleName}")
            val intent: PendingIntent? = pendingIntentReadyComponent.createPendingIntent(uriLink)
            // The nullable intent is wrapped as it is, so this branch returns a wrapper even when
            // the component produced no intent.
            return PendingIntentWrapper(intent)
        }
        getAppAdapters().forEach { adapter ->
            val registry = Portal.getRoutingRegistry(adapter.appId)
            val result = registry.resolve(uriLink, routedFrom)
            if (result != RoutingResult.Unhandled) {
                logger.info("Found app that can generate URI pending intent: ${adapter.appId}")
                // The first app in collection order wins, and later apps are not asked.
                return SinglePendingAction(result)
            }
        }
        logger.info("No app that can generate URI pending intent: $uriLink")
        return null
    }

    /**
     * When a component opens the link, the method returns before the analytics event, so that
     * event is logged only for the app path.
     */
    override fun route(uriLink: Uri, routedFrom: RoutedFrom) {
        logger.info("Routing requested: $uriLink")
        val routerComponent = routerComponents.firstOrNull { it.canHandle(uriLink) }
        if (routerComponent != null) {
            logger.info("Opening with component ${routerComponent::class.java.simpleName}")
            routerComponent.open(uriLink)
            return
        }
        // Every app is offered the link; routing succeeds if any of them handled it
        var success = false
        // There is no early exit: each app gets routeToApp, so every app that resolves the link
        // has its result handled.
        getAppAdapters().forEach { adapter ->
            val isSuccess = routeToApp(adapter.appId, uriLink, routedFrom)
            // This works as a running OR. For results false, true, false the value becomes true
            // and stays true.
            if (!success) {
                success = isSuccess
            }
        }
        // success is "false" when there are no apps or when every registry returned Unhandled.
        analytics.logEvent(
            event = "RoutingRequestEvent",
            params = mutableMapOf("routed_from" to routedFrom.getValue(), "success" to success.toString())
        )
    }

    override fun removeRoutingObserver(appId: String, observer: RoutingObserver) {
        Portal.getRoutingRegistry(appId)
            .removeObserver(observer)
    }

    /**
     * Returns true for any result other than Unhandled, including results that handleRoutingResult
     * only logs.
     */
    override fun routeToApp(appId: String, uriLink: Uri, routedFrom: RoutedFrom): Boolean {
        val registry = Portal.getRoutingRegistry(appId)
        val result = registry.resolve(uriLink, routedFrom)
        if (result != RoutingResult.Unhandled) {
            logger.info("Found app that can open URI: $appId")
            handleRoutingResult(
                result = result,
                registry = registry
            )
            return true
        }
        return false
    }

    /** Opens the app's tab. */
    fun navigateToApp(appId: String) {
        navigator.navigate(appId)
    }

    /**
     * The router keeps no view itself; attach and detach only forward to the navigator used by
     * navigateToApp and OpenAndExecute.
     */
    fun attachKitView(kitView: PortalKitView) {
        navigator.attachKitView(kitView)
    }

    fun detachKitView() {
        navigator.detachKitView()
    }

    companion object
}
