/*
 * Drives the mobile payment plate of an opened message on top of AbstractPlatePresenter. It
 * decides whether a bill qualifies, turns the bill's meta into a MobilesPaymentViewModel and
 * reacts to the view's actions. The plate is drawn when showing becomes actual. onAttach draws it
 * again only when a re-read meta has a different status. The expanded flag lives in extras under
 * one key; onBind toggles it, and saveState and restoreState copy it to and from a Bundle.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * The mobile payment plate is shown for a bill that names a phone and whose skin is none of the
 * other letter plates' skins. The expanded state is kept in extras.
 */
@LogConfig(logLevel = Level.D, logTag = "MobilesPaymentViewPresenterImpl")
internal class MobilesPaymentViewPresenterImpl(
    override val view: MobilesPaymentViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    private val context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    MobilesPaymentViewPresenter {

    companion object {
        /**
         * The one key shared by extras and the saved Bundle, so a restored flag reads back in the
         * same place.
         */
        private const val EXTRA_IS_EXPANDED = "extra_is_mobiles_payment_view_content_expanded"
    }

    /**
     * The early return on a null amount leaves the whole call, so nothing is drawn. The title
     * prefers the provider over the receiver. The details keep null entries for a missing phone,
     * description or remains.
     */
    private fun showPayment(meta: MailPaymentsMeta) {
        view.showMobilesPayment(
            MobilesPaymentViewModel(
                title = meta.provider ?: meta.receiver,
                amount = formatAmountText(meta.amount ?: return),
                details = listOf(meta.phone, meta.description, meta.remains),
                status = getPaymentStatus(meta),
                hasReceipt = !meta.linkReceiptPaid.isNullOrBlank(),
                isExpanded = extras.getBoolean(EXTRA_IS_EXPANDED, false)
            )
        )
    }

    /**
     * Only skins that PayFromLetterPlate.from does not recognize qualify, so bills claimed by the
     * named letter plates do not show here.
     */
    override fun isSkinSupported(skin: String): Boolean = PayFromLetterPlate.from(skin) == null

    /**
     * Besides the base checks the bill must name the phone and the amount.
     */
    override fun canShowPayment(meta: MailPaymentsMeta): Boolean =
        super.canShowPayment(meta) && !meta.phone.isNullOrBlank() && !meta.amount.isNullOrBlank()

    /**
     * After the base update, the plate is redrawn whenever the stored meta passes canShowPayment,
     * whichever value the flag got.
     */
    override fun setActualShowing(isActualShowing: Boolean) {
        super.setActualShowing(isActualShowing)
        paymentsMeta?.takeIf { canShowPayment(it) }?.let { showPayment(it) }
    }

    /**
     * Re-reads the meta and redraws the plate when the payment's status has changed.
     */
    override fun onAttach() {
        // A disabled view skips the re-read entirely, leaving paymentsMeta as it was.
        if (!view.isEnabled) {
            return
        }
        val oldStatus = paymentsMeta?.status
        paymentsMeta = getInfoProvider().mailPaymentsMeta
        // When no meta was stored before, the old status is null, so the new meta is only stored,
        // not drawn. Later calls draw only when the status differs from the previous one.
        paymentsMeta?.takeIf { canShowPayment(it) && oldStatus != null && oldStatus != it.status }
            ?.let { showPayment(it) }
    }

    /**
     * Toggles the expanded state; expanding is reported.
     */
    override fun onBind() {
        // A missing flag reads as collapsed, so the first toggle expands.
        val expanded = !extras.getBoolean(EXTRA_IS_EXPANDED, false)
        extras.putBoolean(EXTRA_IS_EXPANDED, expanded)
        if (expanded) {
            // Only a change to expanded is reported; collapsing sends nothing.
            Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalyticKt
                .sampleAnalytic(getInfoProvider().messageId, account, placeName)
        }
    }

    override fun onClick() {
        // Does nothing without a meta or with a blank detailed URL.
        paymentsMeta?.detailedURL?.takeIf { it.isNotBlank() }?.let { openUrl(it) }
    }

    override fun onResume() {
        // Nothing happens before a meta has been stored.
        paymentsMeta?.let { requestPayment(it) }
    }

    override fun onUnbind() {
        // The receipt opens through the view's openUrl, whereas onClick uses the presenter's own
        // openUrl.
        paymentsMeta?.linkReceiptPaid?.takeIf { it.isNotBlank() }?.let { view.openUrl(it) }
    }

    override fun onRefresh() {
        getInfoProvider().onInfoChanged()
    }

    override fun saveState(out: Bundle) {
        // Writes false when the flag was never set, so a later restore gets an explicit value.
        out.putBoolean(EXTRA_IS_EXPANDED, extras.getBoolean(EXTRA_IS_EXPANDED, false))
    }

    override fun restoreState(state: Bundle) {
        extras.putBoolean(EXTRA_IS_EXPANDED, state.getBoolean(EXTRA_IS_EXPANDED, false))
    }
}
