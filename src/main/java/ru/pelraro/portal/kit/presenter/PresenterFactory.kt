package ru.pelraro.portal.kit.presenter

import android.content.Context
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

/**
 * Builds the portal kit's presenters with what the portal was set up with.
 */
interface PresenterFactory {

    fun createPortalKitPresenter(context: Context, view: PortalKitPresenter.View, navHost: PortalNavHost): PortalKitPresenter

    fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter
}
