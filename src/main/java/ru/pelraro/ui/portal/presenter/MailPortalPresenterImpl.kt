/*
 * Wires the mail portal interactor's three channels to their consumers as soon as the presenter is
 * constructed: auth failures go to the error delegate, portal deeplinks to the router, and
 * internal navigation to the view.
 */
package ru.pelraro.ui.portal.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalPresenterImpl")
class MailPortalPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: MailPortalPresenter.View,
    private val errorDelegate: AccessibilityErrorDelegate,
    private val router: Router
) : MailPortalPresenter {

    private val interactor: MailPortalInteractor = interactorFactory.createMailPortalInteractor()

    init {
        // The data class is destructured into callback and profile before being handed to the
        // error delegate.
        interactor.authFailureChannel.observe { (callback, profile) ->
            errorDelegate.onAuthAccessDenied(callback, profile)
        }

        interactor.portalDeeplinkChannel.observe { deeplink ->
            log.d("Route by uri: $deeplink")
            // Every posted link is routed with a RoutedFrom tagged "deeplink".
            router.route(deeplink, RoutedFrom("deeplink", true))
        }

        interactor.internalNavigationChannel.observe {
            view.onInternalNavigation()
        }
    }

    companion object {
        private val log = Log.getLog(MailPortalPresenterImpl::class.java)
    }
}
