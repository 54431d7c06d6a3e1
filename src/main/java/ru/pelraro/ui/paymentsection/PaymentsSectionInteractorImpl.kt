/*
 * Decides whether the payments section is hidden, shown plainly or shown with unpaid-bills info,
 * and reports payment clicks. The state is recomputed on create-time context changes and on
 * refresh(). updateViewState combines two feature flags, the dual-mode service check and saved
 * info for the current token, then posts the result. onCreate and onDestroy add and remove this
 * object as a DataManager context listener, so updates arrive only between those calls.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.toDetailedStatus
import ru.pelraro.logic.unpaidbills.toStatus
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.dual.ServiceModeResolver

class PaymentsSectionInteractorImpl(private val dataManager: DataManager,
                                    private val featureSupportProvider: FeatureSupportProvider,
                                    private val configuration: Configuration,
                                    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
                                    private val analytics: MailAppAnalytics,
                                    private val paymentCenterManager: PaymentCenterManager,
                                    private val serviceModeResolver: ServiceModeResolver
) : Interactor(), PaymentsSectionInteractor {

    /**
     * Built with createStateChannel, so it keeps the last posted state; sendClickAnalytics reads
     * it back through `value`.
     */
    override val viewStateChannel: DataChannel<PaymentsSectionInteractor.ViewState> = createStateChannel()
    /**
     * A plain channel for one-off URLs that the view should open.
     */
    override val urlChannel: DataChannel<String> = createChannel()

    override fun onCreate() {
        dataManager.addContextListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(this)
    }

    override fun onContextChanged(context: MailboxContext?) {
        updateViewState()
    }
    override fun onPaymentClick() {
        // The URL is posted first and the analytics are sent last; the click analytics use
        // whatever state was last posted.
        urlChannel.post(configuration.paymentCenterSettings.url)
        paymentCenterManager.onPaymentCenterClicked()
        sendClickAnalytics()
    }

    override fun refresh() {
        updateViewState()
    }

    private fun getDescriptionInfo(viewState: PaymentsSectionInteractor.ViewState?) : UnpaidBillsInfo? {
        // Returns null for Hidden, ShownWithoutDescription or a null state, so analytics then get
        // the status of null info.
        return (viewState as? PaymentsSectionInteractor.ViewState.ShownWithDescription)?.info
    }

    private fun loadSavedInfo() : UnpaidBillsInfo? {
        // Without a current token there is no lookup and the result is null, which gives
        // ShownWithoutDescription.
        return dataManager.currentToken?.let(unpaidBillsInfoProvider::getUnpaidBillsInfo)
    }

    private fun isFeatureSupported() : Boolean {
        return featureSupportProvider.isUnpaidBillsSupported
    }

    private fun isPaymentsAvailable(): Boolean {
        // Both the account-menu flag and the PAYMENTS dual-mode service must be on; if either is
        // off, the section is Hidden.
        return featureSupportProvider.isPaymentCenterInAccountMenuSupported &&
                serviceModeResolver.isEnabled(DualModeService.PAYMENTS)
    }

    private fun sendClickAnalytics() {
        val info = getDescriptionInfo(viewStateChannel.value)
        analytics.sendPaymentCenterClickAnalytics(info.toStatus(), info.toDetailedStatus())
    }

    private fun sendShownAnalytics(viewState: PaymentsSectionInteractor.ViewState) {
        val info = getDescriptionInfo(viewState)
        analytics.sendPaymentCenterShownAnalytics(info.toStatus(), info.toDetailedStatus())
    }

    // A description is only shown when unpaid bills are supported and info is saved
    private fun updateViewState() {
        // For example, with payments available but unpaid bills unsupported, the first branch
        // fails and the second gives ShownWithoutDescription; if payments are unavailable, the
        // result is Hidden whatever the unpaid-bills flag says.
        val viewState =
                if (isPaymentsAvailable() && isFeatureSupported()) {
                    val info = loadSavedInfo()
                    if (info != null) PaymentsSectionInteractor.ViewState.ShownWithDescription(info)
                    else PaymentsSectionInteractor.ViewState.ShownWithoutDescription
                } else if (isPaymentsAvailable()) {
                    PaymentsSectionInteractor.ViewState.ShownWithoutDescription
                } else {
                    PaymentsSectionInteractor.ViewState.Hidden
                }
        viewStateChannel.post(viewState)
        // Shown analytics fire on every recompute that is not Hidden, including context changes and
        // refreshes.
        if (viewState != PaymentsSectionInteractor.ViewState.Hidden) {
            sendShownAnalytics(viewState)
        }
    }
}
