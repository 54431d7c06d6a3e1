/*
 * Presenter for the abandoned-cart payment plate shown inside a mail message. It reads payment
 * metadata from the info provider, picks the action view by payment status, and sends every user
 * action to analytics with the same merchant, accountName, status, account and place fields.
 * onAttach refreshes paymentsMeta, setActualShowing turns it into an AbandonedCartViewModel, and
 * the click handlers open its links or start payment. The expanded flag moves between the saved
 * Bundle and extras through restoreState and saveState, and setActualShowing then reads it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import com.my.mail.R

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

@LogConfig(logLevel = Level.D, logTag = "AbandonedCartViewPresenterImpl")
internal open class AbandonedCartViewPresenterImpl(
    override val view: AbandonedCartViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(
    context,
    infoProvider,
    googlePayHelper,
    placeOfShowing,
    platesNavigator,
    interactorFactory
),
    AbandonedCartViewPresenter {

    companion object {

        /**
         * Key for the expanded flag in both extras and the saved Bundle; every read of it here
         * falls back to false.
         */
        private const val EXTRA_IS_EXPANDED = "extra_is_abandoned_cart_view_content_expanded"
    }

    /**
     * Pushes the model to the view and reports the show event; accountName is sent as messageId,
     * as in every analytics call in this class.
     */
    private fun showCart(model: AbandonedCartViewModel) {
        view.showCart(model)
        analytics.onAbandonedCartShown(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Runs from onBind when the view is visible: it only shows the view's progress indicator and
     * reports a collapse.
     */
    private fun collapseCart() {
        view.showProgress()
        analytics.onAbandonedCartCollapsed(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * The hidden-view branch of onBind: hides progress and reports an expand.
     */
    private fun expandCart() {
        view.hideProgress()
        analytics.onAbandonedCartExpanded(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Statuses are reported by their toString form, e.g. statusBefore AWAITING and statusAfter
     * SUCCESS.
     */
    private fun onPaymentStatusChanged(from: Status, to: Status) {
        analytics.onAbandonedCartPaymentStatusChanged(
            company = merchant,
            messageId = accountName,
            account = account,
            statusBefore = from.toString(),
            statusAfter = to.toString(),
            placeOfShowing = placeName
        )
    }

    /**
     * Does nothing unless the view is enabled. The old status is captured before paymentsMeta is
     * replaced, so on the first attach it is null and no status change is reported.
     */
    override fun onAttach() {
        if (view.isEnabled) {
            val oldPayStatus = paymentsMeta?.status
            paymentsMeta = getInfoProvider().mailPaymentsMeta
            // A new meta that fails canShowPayment is still stored, but the view is not updated
            // and no change is reported.
            paymentsMeta?.takeIf { canShowPayment(it) }?.let { newMeta ->
                when (newMeta.status) {
                    Status.AWAITING -> view.showActionView(getActionView(newMeta))
                    // SUCCESS shows no action view; the view only learns whether a paid receipt
                    // link exists.
                    Status.SUCCESS -> view.setHasReceipt(newMeta.linkReceiptPaid.isNullOrBlank().not())
                    Status.DEFAULT -> view.showActionView(getActionView(newMeta))
                    Status.ERROR -> with(view) {
                        showActionView(getActionView(newMeta))
                        // The failure message appears only when entering ERROR, not on later
                        // attaches that stay in ERROR.
                        if (oldPayStatus != Status.ERROR) {
                            showMessage(R.string.mailview_plate_payment_failed)
                        }
                    }
                    else -> Unit
                }

                // Example: AWAITING then ERROR shows the action view and the message and reports
                // AWAITING to ERROR; ERROR then ERROR reports nothing.
                oldPayStatus?.takeIf {
                    newMeta.status != oldPayStatus
                }?.let {
                    onPaymentStatusChanged(from = it, to = newMeta.status)
                }
            }
        }
    }

    /**
     * Accepts only the abandoned-cart skin.
     */
    override fun isSkinSupported(skin: String): Boolean =
        skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin

    /**
     * The buy label is the same for every meta.
     */
    @StringRes
    override fun getPayActionRes(meta: MailPaymentsMeta): Int =
        R.string.abandoned_cart_view_buy_btn

    /**
     * Only the expanded flag is restored, defaulting to false when the Bundle lacks it.
     */
    override fun restoreState(state: Bundle) {
        extras.run {
            putBoolean(EXTRA_IS_EXPANDED, state.getBoolean(EXTRA_IS_EXPANDED, false))
        }
    }

    /**
     * While the view is enabled, its current visibility replaces the stored flag; otherwise the
     * value from the last restore or save is passed on.
     */
    override fun saveState(out: Bundle) {
        if (view.isEnabled) {
            extras.putBoolean(EXTRA_IS_EXPANDED, view.isVisible())
        }
        out.putBoolean(EXTRA_IS_EXPANDED, extras.getBoolean(EXTRA_IS_EXPANDED, false))
    }

    /**
     * Builds the cart for any showable meta, whatever isActualShowing is.
     */
    override fun setActualShowing(isActualShowing: Boolean) {
        super.setActualShowing(isActualShowing)
        paymentsMeta
            ?.takeIf { canShowPayment(it) }
            ?.let {
                // A null amount makes the return inside the argument leave setActualShowing
                // entirely, so neither the cart nor the shown event happens.
                showCart(
                    AbandonedCartViewModel(
                        amount = it.amount ?: return,
                        message = it.description,
                        status = getPaymentStatus(it),
                        hasReceipt = !it.linkReceiptPaid.isNullOrBlank(),
                        isExpanded = extras.getBoolean(EXTRA_IS_EXPANDED, false)
                    )
                )
            }
    }

    /**
     * Only signals the info provider; in this class paymentsMeta is reassigned only in onAttach.
     */
    override fun onRefresh() {
        getInfoProvider().onInfoChanged()
        analytics.onAbandonedCartUpdateStatusClicked(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Branches on visibility alone: a visible view goes through collapseCart, a hidden one through
     * expandCart.
     */
    override fun onBind() {
        if (view.isVisible()) {
            collapseCart()
        } else {
            expandCart()
        }
    }

    /**
     * Opens detailedURL of the current meta; the analytics event is sent even when paymentsMeta is
     * null.
     */
    override fun onClick() {
        paymentsMeta?.run {
            openUrl(detailedURL!!)
        }
        analytics.onAbandonedCartFindOutMoreClicked(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Opens the paid receipt link when there is one, and reports the receipt click in every case.
     */
    override fun onUnbind() {
        paymentsMeta?.linkReceiptPaid?.let(view::openUrl)
        analytics.onAbandonedCartShowPaymentReceiptClicked(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Requests payment for the current meta and reports a buy click even when there is no meta.
     */
    override fun onResume() {
        paymentsMeta?.let {
            requestPayment(it)
        }
        analytics.onAbandonedCartBuyButtonClicked(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    override fun onShowOrderClicked() {
        paymentsMeta?.let {
            // Without an order link the click is not reported
            view.openUrl(it.linkReceipt ?: return)
        }
        analytics.onAbandonedCartShowOrderClicked(
            company = merchant,
            messageId = accountName,
            status = getStatusName(),
            account = account,
            placeOfShowing = placeName
        )
    }

    /**
     * Adds to the base checks that amount, detailedURL and linkReceipt are all non-blank; onAttach
     * and setActualShowing both rely on this filter.
     */
    override fun canShowPayment(meta: MailPaymentsMeta): Boolean =
        super.canShowPayment(meta) &&
                meta.amount.isNullOrBlank().not() &&
                meta.detailedURL.isNullOrBlank().not() &&
                meta.linkReceipt.isNullOrBlank().not()

}
