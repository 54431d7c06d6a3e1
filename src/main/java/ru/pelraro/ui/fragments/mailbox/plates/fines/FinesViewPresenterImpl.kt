/*
 * Turns the message's payment meta into a FinesViewModel, hands it to the view, then picks one of
 * three states by the payment status and reports the showing. The meta is read from the info
 * provider on attach and kept in paymentsMeta. setActualShowing draws from it, and a later attach
 * redraws only when the status has changed. Each button handler acts on the current meta, if there
 * is one, and then reports its analytics event with the same six shared values. The expanded flag
 * lives in extras and is carried across saveState and restoreState.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Presenter of the fines plate of an opened message (a traffic fine: its amount, the discount
 * until a deadline, the car and document, the photos). The expanded state is kept in extras.
 */
@LogConfig(logLevel = Level.D, logTag = "FinesViewPresenterImpl")
internal class FinesViewPresenterImpl(
    override val view: FinesViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    FinesViewPresenter {

    companion object {
        /**
         * Used both as the extras key and as the Bundle key, so saved and live state read the same
         * flag.
         */
        private const val EXTRA_IS_EXPANDED = "extra_is_fines_view_content_expanded"
    }

    /** The configuration names no skin for the plate, so the compact one is shown. */
    private val skin = Configuration.GibddPlateSkin.COMPACT

    /**
     * The event is a member reference of MailAppAnalytics taking six strings. It is invoked on
     * analytics with merchant, skin name, account name, status name, account and place, so every
     * report carries these values in the same order.
     */
    private fun track(event: MailAppAnalytics.(String, String, String, String, String, String) -> Unit) {
        analytics.event(merchant, skin.name, accountName, getStatusName(), account, placeName)
    }

    private fun showFines(meta: MailPaymentsMeta) {
        // The document number prefers the CTC over the driver license, and the address prefers the
        // violation place over the plain address. isWithDiscount comes from isPaymentActive, not
        // from whether a discounted amount is present.
        val model = FinesViewModel(
            amount = meta.amount,
            amountWithDiscount = meta.amountWithDiscount,
            isWithDiscount = isPaymentActive(meta),
            dateDeadlineDiscount = meta.dateDeadlineDiscount,
            documentNumber = meta.CTC ?: meta.driverLicense,
            carNumber = meta.carNumber,
            address = meta.violationPlace ?: meta.address,
            skin = skin,
            isExpanded = extras.getBoolean(EXTRA_IS_EXPANDED, false),
            status = getPaymentStatus(meta),
            hasPaymentReceipt = !meta.linkReceiptPaid.isNullOrBlank(),
            isPhotosEnabled = meta.photos.isNotEmpty()
        )
        view.showFinesView(model)
        // showState reuses the model's receipt, discount and photos flags instead of reading them
        // from the meta again.
        showState(meta, model)
        track(MailAppAnalytics::onFinesViewShown)
    }

    private fun showState(meta: MailPaymentsMeta, model: FinesViewModel) {
        // AWAITING and SUCCESS have their own states. Every other status falls to the default
        // state, with the action view chosen by getActionView.
        when (meta.status) {
            Status.AWAITING -> view.showAwaitingState()
            Status.SUCCESS -> view.showSuccessState(model.hasPaymentReceipt, model.isWithDiscount)
            else -> view.showDefaultState(model.isPhotosEnabled, getActionView(meta))
        }
    }

    private fun openDetails() {
        // Nothing opens when there is no meta or the details link is blank. canShowPayment already
        // requires this link for any plate that is drawn.
        paymentsMeta?.detailedURL?.takeIf { it.isNotBlank() }?.let { openUrl(it) }
    }

    private fun openPhotos() {
        paymentsMeta?.photos?.takeIf { it.isNotEmpty() }?.let { view.openPhotos(it, 0) }
        // The click is reported even when there are no photos to open. The gallery starts at the
        // first photo.
        track(MailAppAnalytics::onFinesViewShowPhotosClicked)
    }

    override fun isSkinSupported(skin: String): Boolean = skin == PayFromLetterPlate.FINES_VIEW.skin

    /**
     * Besides the base checks the amount and the details link must be there: the plate shows the
     * one and its "find out more" opens the other.
     */
    override fun canShowPayment(meta: MailPaymentsMeta): Boolean =
        super.canShowPayment(meta) && !meta.amount.isNullOrBlank() && !meta.detailedURL.isNullOrBlank()

    /**
     * The same check as canShowPayment, so the plate is offered exactly when it can be drawn.
     */
    override fun shouldShow(meta: MailPaymentsMeta): Boolean = canShowPayment(meta)

    override fun setActualShowing(isActualShowing: Boolean) {
        super.setActualShowing(isActualShowing)
        // Drawing happens here, from the meta read by the last onAttach. Nothing is drawn while
        // paymentsMeta is null or fails canShowPayment.
        paymentsMeta?.takeIf { canShowPayment(it) }?.let { showFines(it) }
    }

    /**
     * Re-reads the meta; a changed status redraws the plate's state and is reported.
     */
    override fun onAttach() {
        // A disabled view skips the re-read, so paymentsMeta keeps its previous value.
        if (!view.isEnabled) {
            return
        }
        // The old status is taken before the meta is replaced. On the first attach it is null, so
        // there is no redraw or report, and the drawing is left to setActualShowing.
        val oldStatus = paymentsMeta?.status
        paymentsMeta = getInfoProvider().mailPaymentsMeta
        val meta = paymentsMeta?.takeIf { canShowPayment(it) } ?: return
        // Example: a meta that was AWAITING and is now SUCCESS redraws the plate and reports both
        // statuses as strings. An unchanged status does nothing.
        if (oldStatus != null && oldStatus != meta.status) {
            showFines(meta)
            analytics.onFinesViewPaymentStatusChanged(
                merchant, skin.name, accountName, account, oldStatus.toString(), meta.status.toString(), placeName
            )
        }
    }

    override fun onPrimaryAction() {
        // With no meta, no payment is requested, but the click is still reported.
        paymentsMeta?.let { requestPayment(it) }
        track(MailAppAnalytics::onFinesViewPayButtonClicked)
    }

    override fun onSecondaryAction() {
        openDetails()
        track(MailAppAnalytics::onFinesViewFindOutMoreClicked)
    }

    /** requestPayment itself goes through Google Pay whenever it can take the payment. */
    override fun onGooglePayAction() {
        onPrimaryAction()
    }

    override fun onCheckStatus() {
        openDetails()
        track(MailAppAnalytics::onFinesViewCheckFinesClicked)
    }

    override fun onUpdateStatus() {
        // This only asks the info provider to signal changed info; the plate is not redrawn here.
        getInfoProvider().onInfoChanged()
        track(MailAppAnalytics::onFinesViewUpdateStatusClicked)
    }

    override fun onShowReceipt() {
        // The receipt opens only when its link is present and not blank, the same test that sets
        // hasPaymentReceipt in the model.
        paymentsMeta?.linkReceiptPaid?.takeIf { it.isNotBlank() }?.let { view.openUrl(it) }
        track(MailAppAnalytics::onFinesViewShowPaymentReceiptClicked)
    }

    override fun onShowPhotos() = openPhotos()

    override fun onShowPhotosPaid() = openPhotos()

    // The plate lifecycle's clicks: bind toggles the expanded state, click opens the details,
    // resume pays, unbind shows the receipt and refresh asks for the status.

    override fun onBind() {
        // Each call flips the stored flag, treating a missing flag as collapsed. The first call
        // stores true and reports expanded; the next stores false and reports collapsed.
        val expanded = !extras.getBoolean(EXTRA_IS_EXPANDED, false)
        extras.putBoolean(EXTRA_IS_EXPANDED, expanded)
        track(if (expanded) MailAppAnalytics::onFinesViewExpanded else MailAppAnalytics::onFinesViewCollapsed)
    }

    override fun onClick() = onSecondaryAction()

    override fun onResume() = onPrimaryAction()

    override fun onUnbind() = onShowReceipt()

    override fun onRefresh() = onUpdateStatus()

    override fun saveState(out: Bundle) {
        // Only the expanded flag is saved. The meta comes back from the info provider on the next
        // attach.
        out.putBoolean(EXTRA_IS_EXPANDED, extras.getBoolean(EXTRA_IS_EXPANDED, false))
    }

    override fun restoreState(state: Bundle) {
        // A state without the key restores as collapsed.
        extras.putBoolean(EXTRA_IS_EXPANDED, state.getBoolean(EXTRA_IS_EXPANDED, false))
    }
}
