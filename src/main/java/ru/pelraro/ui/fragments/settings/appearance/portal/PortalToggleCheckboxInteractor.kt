/*
 * Backs the portal mode checkbox. onCreate posts whether the portal is enabled. toggle disables an
 * enabled portal; when the portal is disabled, it either shows the promo dialog or enables the
 * portal directly.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper

internal class PortalToggleCheckboxInteractor(
    private val promoDialogWrapper: PortalPromoDialogWrapper,
    private val analytics: MailAppAnalytics,
    private val portalManager: PortalManager
) : Interactor(), CheckboxInteractor {
    override val checkedState: DataChannel<Boolean> = createChannel()
    override val errorMessage: DataChannel<Int> = createChannel()

    private fun isPortalEnabled() = portalManager.isPortalEnabled()

    override fun onCreate() {
        checkedState.post(isPortalEnabled())
    }

    override fun toggle() {
        val isPortalEnabled = portalManager.isPortalEnabled()
        if (isPortalEnabled) {
            portalManager.disablePortal()
        } else if (portalManager.shouldShowPromo()) {
            promoDialogWrapper.showPortalPromo()
        } else {
            portalManager.enablePortal()
        }
        // Reports the requested state, the opposite of the state read before the branch, even when
        // the promo dialog was shown instead of enabling.
        analytics.onPortalEnableButtonInSettingsClicked(!isPortalEnabled)
    }
}
