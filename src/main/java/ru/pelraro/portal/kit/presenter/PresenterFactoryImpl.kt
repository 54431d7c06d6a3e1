/*
 * Builds the portal screen's presenter and the apps chooser's presenter from the configuration,
 * choosable apps repository and tracker held by PortalKit. The portal screen's presenter also gets
 * the nav controller of the host it is given.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

/**
 * Takes the portal's state from PortalKit, so it works only after PortalKit.init.
 */
class PresenterFactoryImpl : PresenterFactory {

    /**
     * Looked up anew for each presenter built, from the locator named PortalApp; nothing is cached
     * here.
     */
    private fun authManager(): AuthManager = Portal.getLocator("PortalApp").locate(AuthManager::class.java)

    override fun createPortalKitPresenter(
        context: Context,
        view: PortalKitPresenter.View,
        navHost: PortalNavHost
    ): PortalKitPresenter = PortalKitPresenterImpl(view, navHost.navController, authManager(), PortalKit.configuration)

    override fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter =
        AppsChooserPresenterImpl(
            view, PortalKit.choosableAppsRepository, PortalKit.tracker, PortalKit.configuration, authManager()
        )
}
