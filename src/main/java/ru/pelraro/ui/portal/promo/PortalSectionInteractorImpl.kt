/*
 * Decides a portal section's visibility and click outcome from PortalPromoData and PortalManager.
 * Visibility is recomputed in onCreate and on every mailbox context change, then posted to the
 * section-state channel. showPromo posts a one-off promo state chosen by shouldShowPromo.
 * activatePortal passes the data's app id to PortalManager only when one is set.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager

class PortalSectionInteractorImpl(private val dataManager: DataManager,
                                  private val portalManager: PortalManager,
                                  private val featureSupportProvider: FeatureSupportProvider,
                                  private val portalPromoData: PortalPromoData) : PortalSectionInteractor,
        DataManager.ContextChangedListener, Interactor() {
    private val sectionStateChannel = createChannel<PortalSectionInteractor.SectionState>()
    private val promoStateChannel = createEventChannel<PortalSectionInteractor.PromoState>()

    override fun onCreate() {
        // The state is posted before the listener is registered, so a value exists even if no
        // context change follows.
        updateSectionState()
        dataManager.addContextListener(this)
    }

    override fun onDestroy() {
        // Removes the listener added in onCreate, so context changes stop reaching this interactor
        // after destruction.
        dataManager.removeContextListener(this)
    }

    override fun getSectionState() = sectionStateChannel

    override fun getPromoState() = promoStateChannel

    override fun onContextChanged(context: MailboxContext?) {
        updateSectionState()
    }

    // The section is shown only when every dependent service and feature is available
    private fun updateSectionState() {
        // With a negated any, an empty list counts as satisfied. For example, data with no
        // dependent services gives allServicesAvailable = true, leaving the feature check and
        // isPortalEnabled to decide.
        val allServicesAvailable = !portalPromoData.dependentServices.any { !isServiceAvailable(it) }
        val allFeaturesAvailable = !portalPromoData.dependentMailFeatures.any { !featureSupportProvider.isFeatureSupported(it) }
        if (allServicesAvailable && allFeaturesAvailable && portalManager.isPortalEnabled()) {
            getSectionState().post(PortalSectionInteractor.SectionState.ShowSection)
        } else {
            getSectionState().post(PortalSectionInteractor.SectionState.HideSection)
        }
    }

    private fun isServiceAvailable(service: DualModeService?): Boolean {
        // A null service counts as available; only non-null services are checked with
        // dualModeChecker.
        return service == null || portalManager.dualModeChecker.isEnabled(service)
    }

    override fun showPromo() {
        if (portalManager.shouldShowPromo()) {
            getPromoState().post(PortalSectionInteractor.PromoState.ShowPromo)
        } else {
            getPromoState().post(PortalSectionInteractor.PromoState.ShowPortalMode)
        }
    }

    override fun activatePortal() {
        // isNullOrEmpty sends both null and an empty id to the argument-less activatePortalMode.
        if (portalPromoData.activateAppId.isNullOrEmpty()) {
            portalManager.activatePortalMode()
        } else {
            portalManager.activatePortalMode(portalPromoData.activateAppId)
        }
    }
}
