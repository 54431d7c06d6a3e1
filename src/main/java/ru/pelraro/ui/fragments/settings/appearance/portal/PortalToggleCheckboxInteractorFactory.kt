/*
 * Supplies the portal checkbox interactor in place of the default checkbox one. PortalManager is
 * resolved through Locator, and analytics is taken from the fragment context.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper
import ru.pelraro.utils.Locator

internal class PortalToggleCheckboxInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {
    override fun createCheckboxInteractor(
        prefKey: String,
        defaultValue: Boolean
    ): PortalToggleCheckboxInteractor {
        val portalManager = Locator.from(fragment.context).locate(PortalManager::class.java)
        val analytics = MailAppDependencies.analytics(fragment.context)
        // Keyed by class alone, so prefKey and defaultValue play no part; the lambda builds the
        // interactor with a promo wrapper tied to this fragment.
        return interactorObtainer.obtain(PortalToggleCheckboxInteractor::class.java) {
            PortalToggleCheckboxInteractor(
                PortalPromoDialogWrapper.create(fragment, portalManager),
                analytics,
                portalManager
            )
        }
    }
}
