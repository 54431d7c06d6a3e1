/*
 * Shows a payment plate for letters whose payment skin is Moneta or MOS_RU, built on
 * AbstractPlatePresenter. setActualShowing builds a MonetaViewModel from the current paymentsMeta
 * and binds it. onAttach reloads the meta from the info provider, switches the view between
 * awaiting, success, pay-button and error states, and reports status transitions. The expanded or
 * collapsed state is kept in the extras bundle under one key, which saveState and restoreState
 * copy to and from the saved Bundle. A payment is shown only when a payment center URL is
 * configured, the base check passes and the meta carries payment data.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MonetaViewPresenterImpl")
internal class MonetaViewPresenterImpl(
    override val view: MonetaViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    private val categoryProvider: MonetaViewPresenter.CategoryProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), MonetaViewPresenter {

    companion object {
        /**
         * The same key is used in extras and in the saved Bundle, so saveState, restoreState and
         * expandState all read and write one value.
         */
        private const val EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED = "extra_is_moneta_view_content_expanded"
    }

    /**
     * Read once at construction. If it is blank, canShowPayment returns false for every meta, so
     * the plate never binds or updates.
     */
    private val paymentCenterUrl: String = getConfiguration().paymentCenterSettings.url

    // Moneta plates need an amount or a provider, other skins need an amount
    private fun hasPaymentData(meta: MailPaymentsMeta): Boolean {
        return if (isMoneta(meta)) {
            !meta.amount.isNullOrBlank() || !meta.provider.isNullOrBlank()
        } else {
            !meta.amount.isNullOrBlank()
        }
    }

    /**
     * Changes the view and then logs one analytics event. expand below mirrors this.
     */
    private fun collapse() {
        view.collapseContent()
        analytics.onMonetaViewCollapsed(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    private fun expand() {
        view.expandContent()
        analytics.onMonetaViewExpanded(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    /**
     * UNDEFINED means the key was never written to extras. restoreState always writes the key, so
     * after a restore this is EXPANDED or COLLAPSED and never UNDEFINED.
     */
    private val expandState: ExpandState
        get() = if (extras.containsKey(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED)) {
            if (extras.getBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, false)) {
                ExpandState.EXPANDED
            } else {
                ExpandState.COLLAPSED
            }
        } else {
            ExpandState.UNDEFINED
        }

    /**
     * Falls back to FINANCE when the provider returns no category or the category has no
     * transactionInfo. The !! assumes that FINANCE always carries one.
     */
    private val transactionInfo: MailItemTransactionCategory.TransactionInfo
        get() = categoryProvider.getTransactionCategory()?.transactionInfo
            ?: MailItemTransactionCategory.FINANCE.transactionInfo!!

    private fun isMoneta(meta: MailPaymentsMeta?) = meta?.skin == PayFromLetterPlate.MONETA.skin

    private fun isMosRu(meta: MailPaymentsMeta?) = meta?.skin == PayFromLetterPlate.MOS_RU.skin

    /**
     * Both statuses are sent to analytics as their toString forms.
     */
    private fun reportStatusChange(from: MailPaymentsMeta.Status, to: MailPaymentsMeta.Status) {
        analytics.onMonetaViewPaymentStatusChanged(
            merchant,
            currency,
            accountName,
            account,
            from.toString(),
            to.toString(),
            placeName
        )
    }

    /**
     * Binds the model first and then logs the shown event.
     */
    private fun showModel(model: MonetaViewModel): Unit = model.run {
        view.bind(this)
        analytics.onMonetaViewShown(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    /**
     * Requests payment only when a meta is loaded. The pay-button event is logged either way.
     */
    override fun onResume() {
        paymentsMeta?.let { requestPayment(it) }
        analytics.onMonetaViewPayButtonClicked(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    /**
     * Toggles the content: an expanded view collapses and any other view expands. Each branch logs
     * its own event.
     */
    override fun onBind() {
        if (view.isExpanded()) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * A click on the plate itself goes where its status action goes: the payment center.
     */
    override fun onClick() = openPaymentCenter()

    /**
     * Opens the URL read at construction. canShowPayment has already required it to be non-blank
     * for the plate to show.
     */
    override fun openPaymentCenter() {
        openUrl(paymentCenterUrl)
        analytics.onMonetaViewPaymentCenterOpened(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    /**
     * Asks the info provider to re-read payment info, then logs the update-status event.
     */
    override fun onRefresh() {
        getInfoProvider().onInfoChanged()
        analytics.onMonetaViewUpdatePaymentStatusClicked(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    override fun saveState(out: Bundle) {
        // Only a shown view refreshes the stored flag. Otherwise the last stored value is saved,
        // or false if none was ever stored.
        if (view.isShown()) {
            extras.putBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, view.isExpanded())
        }
        out.putBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, extras.getBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, false))
    }

    /**
     * Calls super first. takeIf drops a meta that fails canShowPayment, and then nothing is bound.
     */
    override fun setActualShowing(isActualShowing: Boolean) {
        super.setActualShowing(isActualShowing)
        paymentsMeta
            ?.takeIf(::canShowPayment)
            ?.let { meta ->
                showModel(
                    MonetaViewModel(
                        transactionInfo = transactionInfo,
                        amount = meta.amount,
                        title = if (!isMosRu(meta)) {
                            meta.provider
                        } else {
                            null
                        },
                        reference = meta.receiptData,
                        secondLineVisibility = getConfiguration().getMonetaSecondLineVisibility(),
                        paymentStatus = getPaymentStatus(meta),
                        hasReceipt = !meta.linkReceiptPaid.isNullOrBlank(),
                        expandState = expandState
                    )
                )
            }
    }

    /**
     * Opens the receipt only when linkReceiptPaid is non-null. A blank link is still passed to the
     * view.
     */
    override fun onUnbind() {
        paymentsMeta?.let { paymentsMeta ->
            paymentsMeta.linkReceiptPaid?.let { receiptUrl ->
                view.openReceipt(receiptUrl)
            }
        }
        // Logged even when there is no meta or no receipt to open.
        analytics.onMonetaViewShowPaymentReceiptClicked(
            merchant,
            currency,
            accountName,
            getStatusName(),
            account,
            placeName
        )
    }

    /**
     * Appends a Moneta source on top of the URL the base class builds. For example, an active view
     * in READ_MAIL gives READ_EMAIL_REDESIGNED_PLATE, an active view elsewhere gives
     * INSIDE_THREAD_REDESIGNED_PLATE, and an inactive view gives READ_EMAIL_OLD_PLATE.
     */
    override fun buildPaymentUrl(paymentUrl: String): String {
        val urlWithSource = super.buildPaymentUrl(paymentUrl)
        val source = when {
            view.isActive -> if (getPlaceOfShowing() == PlaceOfShowing.READ_MAIL) {
                MonetaPaymentUrlMaker.Source.READ_EMAIL_REDESIGNED_PLATE
            } else {
                MonetaPaymentUrlMaker.Source.INSIDE_THREAD_REDESIGNED_PLATE
            }
            else -> MonetaPaymentUrlMaker.Source.READ_EMAIL_OLD_PLATE
        }

        return MonetaPaymentUrlMaker.appendAnalyticsSource(urlWithSource, source)
    }

    override fun onAttach() {
        // A view that is not shown skips everything, including the meta refresh.
        if (view.isShown()) {
            // The old status is captured before paymentsMeta is replaced, so the transition can be
            // compared below.
            val oldStatus = paymentsMeta?.status
            paymentsMeta = getInfoProvider().mailPaymentsMeta
            when (val newPaymentsMeta = paymentsMeta?.takeIf(::canShowPayment)) {
                // A null or unshowable meta leaves the view untouched, but paymentsMeta has still
                // been replaced.
                null -> Unit
                else -> {
                    when (newPaymentsMeta.status) {
                        MailPaymentsMeta.Status.AWAITING -> view.showAwaitingStatus()
                        MailPaymentsMeta.Status.SUCCESS -> {
                            val linkReceiptPaid = newPaymentsMeta.linkReceiptPaid
                            view.showSuccessStatus(!linkReceiptPaid.isNullOrBlank())
                        }
                        MailPaymentsMeta.Status.DEFAULT -> view.showPayButton(getActionView(newPaymentsMeta))
                        MailPaymentsMeta.Status.ERROR -> {
                            view.showPayButton(getActionView(newPaymentsMeta))
                            // The failure message appears only on entering ERROR. A repeated
                            // attach that is still in ERROR just shows the pay button again.
                            if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                                view.showError(R.string.mailview_plate_payment_failed)
                            }
                        }
                        else -> Unit
                    }
                    // The first load reports nothing because oldStatus is null. For example,
                    // AWAITING to SUCCESS is reported once, and SUCCESS to SUCCESS is not
                    // reported.
                    if (oldStatus != null && newPaymentsMeta.status != oldStatus) {
                        reportStatusChange(oldStatus, newPaymentsMeta.status)
                    }
                }
            }
        }
    }

    override fun restoreState(state: Bundle) {
        // A missing key is restored as false, which means COLLAPSED.
        extras.putBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, state.getBoolean(EXTRA_IS_MONETA_VIEW_CONTENT_EXPANDED, false))
    }

    override fun openPaymentUrl(paymentUrl: String) {
        // MOS_RU payments open in a custom tab instead of going through the base class path.
        if (isMosRu(paymentsMeta)) {
            getPlatesNavigator().openInCustomTab(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl)
        }
    }

    override fun isSkinSupported(skin: String) =
        skin == PayFromLetterPlate.MONETA.skin || skin == PayFromLetterPlate.MOS_RU.skin

    override fun canShowPayment(meta: MailPaymentsMeta): Boolean {
        // The blank-URL check runs first, so the base check and the data check are skipped when no
        // payment center is configured.
        return paymentCenterUrl.isNotBlank() &&
            super.canShowPayment(meta) && hasPaymentData(meta)
    }
}
