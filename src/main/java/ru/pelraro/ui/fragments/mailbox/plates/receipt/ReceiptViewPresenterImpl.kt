/*
 * Presents a receipt plate for one mail message. It reads MailPaymentsMeta from the info provider,
 * checks it with canShowPayment, and gives the view either a ReceiptViewModel or calls that depend
 * on the payment status. setActualShowing does the first bind. onAttach reads the meta again while
 * the view is showing, updates the view for the new status and reports status changes to
 * analytics. The paymentsMeta field is shared by the click handlers, so they act only once a meta
 * has been loaded. The expanded flag moves between the view, extras and the saved Bundle under one
 * key, and a per-mail preference decides whether the lawyer text is shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import com.my.mail.R

import ru.pelraro.config.HelpersStorage
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.helpers.HelperType
import ru.pelraro.config.HelpersStorageImpl
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ReceiptViewPresenterImpl", logLevel = Level.D)
internal open class ReceiptViewPresenterImpl(override val view: ReceiptViewPresenter.View,
                                        private val infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
                                        googlePayHelper: GooglePayHelper,
                                        context: Context,
                                        placeOfShowing: PlaceOfShowing,
                                        interactorFactory: InteractorFactory,
                                        platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), ReceiptViewPresenter {

    /**
     * Built from the context and read only by shouldShowLawyerText.
     */
    private val helpersStorage: HelpersStorage = HelpersStorageImpl(context)

    override fun getInfoProvider() = infoProvider

    override fun setActualShowing(isActualShowing: Boolean) {
        super.setActualShowing(isActualShowing)

        // The meta is cached before the check, so the click handlers can see it even when
        // canShowPayment rejects it and nothing is bound.
        paymentsMeta = getInfoProvider().mailPaymentsMeta
        paymentsMeta?.takeIf { canShowPayment(it) }
                ?.let { showReceipt(it) }
    }

    private fun showReceipt(meta: MailPaymentsMeta) {
        // Amount and receiver are required: if either is null, the view is not bound and no
        // analytics event is sent. Period and payer may be null.
        val amount = meta.amount ?: return
        val period = meta.period
        val provider = meta.payer
        val receiver = meta.receiver ?: return
        val actionTextRes = getActionTextRes(meta)
        val status = getPaymentStatus(meta)
        // True only for a non-null, non-blank paid-receipt link; a null link gives false because
        // null == false is false.
        val hasReceipt = meta.linkReceiptPaid?.isBlank() == false
        // Uses the expanded flag kept by saveState and restoreState, and defaults to collapsed.
        val isExpanded = extras.getBoolean("extra_is_receipt_view_content_expanded", false)

        val receiptViewModel = ReceiptViewModel(amount, receiver, period, provider, actionTextRes, status, hasReceipt, isExpanded)
        view.bind(receiptViewModel, shouldShowLawyerText())
        analytics.onReceiptViewShown(merchant, accountName, getStatusName(), account, placeName)
    }

    @StringRes
    private fun getActionTextRes(meta: MailPaymentsMeta): Int? {
        // attachId wins over linkReceipt. An attachment alone or with a link gives the show label,
        // a link alone gives the download label, and neither gives null, so no receipt action
        // label is shown.
        return when {
            meta.attachId == null && meta.linkReceipt == null -> null
            meta.attachId != null -> R.string.mailview_plate_show_receipt
            else -> R.string.receipt_view_download_receipt
        }
    }

    private fun getActionType(): String {
        // Follows the label choice only in part: a null attachId yields "download" even when
        // linkReceipt is also null.
        return if (paymentsMeta?.attachId == null) "download" else "show"
    }

    override fun onShowReceiptClicked() {
        paymentsMeta?.let {
            val attachId = it.attachId
            val linkReceipt = it.linkReceipt
            // Same order as getActionTextRes: an attachment is opened in preference to downloading
            // the link. The analytics event below fires even when paymentsMeta is null.
            when {
                attachId != null -> view.openReceiptAttach(attachId)
                linkReceipt != null -> view.downloadReceipt(linkReceipt)
                else -> LOG.w("Neither linkReceipt nor partId is presented in the MailRuBillMeta!")
            }
        }
        analytics.onReceiptViewShowReceiptClicked(getActionType(), merchant, accountName, getStatusName(), account, placeName)
    }

    override fun onUnbind() {
        // Opens the paid-receipt link whenever it is non-null, including a blank one, then logs
        // the click either way.
        paymentsMeta?.linkReceiptPaid?.apply {
            view.openPaymentReceipt(this)
        }
        analytics.onReceiptViewShowPaymentReceiptClicked(getActionType(), merchant, accountName, getStatusName(), account, placeName)
    }

    /**
     * Opens the detailed URL from the cached meta. canShowPayment binds the plate only when that
     * URL is non-blank.
     */
    override fun onClick() {
        paymentsMeta?.let {
            val url = it.detailedURL
            openUrl(url!!)
        }
        analytics.onReceiptViewFindOutMoreClicked(merchant, accountName, getStatusName(), account, placeName)
    }

    /**
     * Starts a payment with the cached meta and notifies the view. It then stores false under this
     * mail's lawyer-text key, so the text stays hidden on later binds.
     */
    override fun onResume() {
        paymentsMeta?.apply {
            requestPayment(this)
            view.onPaymentRequested()
            markLawyerTextSeen()
        }
        analytics.onReceiptViewPayButtonClicked(merchant, accountName, getStatusName(), account, placeName)
    }

    /**
     * Only asks the provider for an update; the view is not changed here.
     */
    override fun onRefresh() {
        getInfoProvider().requestPaymentStatusUpdate()
        analytics.onReceiptViewUpdatePaymentStatusClicked(getActionType(), merchant, accountName, getStatusName(), account, placeName)
    }

    override fun isSkinSupported(skin: String): Boolean {
        return skin == PayFromLetterPlate.RECEIPT_VIEW.skin
    }


    /**
     * Toggles the content: an expanded view collapses and a collapsed one expands, and each
     * direction sends its own analytics event.
     */
    override fun onBind() {
        if (view.isExpanded()) {
            collapseReceipt()
        } else {
            expandReceipt()
        }
    }

    private fun expandReceipt() {
        view.expand()
        analytics.onReceiptViewExpanded(merchant, accountName, getStatusName(), account, placeName)
    }

    private fun collapseReceipt() {
        view.collapse()
        analytics.onReceiptViewCollapsed(merchant, accountName, getStatusName(), account, placeName)
    }

    override fun onAttach() {
        // While the plate is not showing, nothing happens and paymentsMeta keeps its old value.
        if (view.isShowing()) {
            // The previous status is read before paymentsMeta is replaced, so that the new status
            // can be compared with it.
            val oldPaymentMeta = paymentsMeta
            val oldStatus = oldPaymentMeta?.status
            paymentsMeta = getInfoProvider().mailPaymentsMeta
            paymentsMeta?.takeIf { canShowPayment(it) }
                    ?.let {
                        when (it.status) {
                            MailPaymentsMeta.Status.AWAITING ->
                                view.showActions(receiptActionTxtId = getActionTextRes(it), payActionTxtId = getActionView(it))
                            MailPaymentsMeta.Status.SUCCESS ->
                                view.showPaymentSuccess(it.linkReceiptPaid?.isBlank() == false)
                            MailPaymentsMeta.Status.ERROR -> {
                                view.showActions(receiptActionTxtId = getActionTextRes(it), payActionTxtId = getActionView(it))

                                // The failure message appears only when the status enters ERROR,
                                // not on repeated ERROR updates. A first load, where the old
                                // status is null, also shows it.
                                if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                                    view.showErrorMessage(R.string.mailview_plate_payment_failed)
                                }
                            }
                            MailPaymentsMeta.Status.DEFAULT ->
                                view.showDefaultState()
                            else -> {}
                        }

                        // Nothing is reported when there was no previous status, as in null to
                        // AWAITING. Only real moves are reported, such as AWAITING to SUCCESS.
                        if (oldStatus != null && it.status != oldStatus) {
                            reportPaymentStatusChange(oldStatus, it.status)
                        }
                    }
        }
    }

    private fun markLawyerTextSeen() {
        getPreferences().edit()
                .putBoolean(getLawyerTextPrefKey(), false)
                .apply()
    }

    override fun saveState(out: Bundle) {
        // While showing, the live flag is taken from the view. Otherwise the last value in extras
        // is kept, so a hidden plate still saves its earlier state.
        if (view.isShowing()) {
            extras.putBoolean("extra_is_receipt_view_content_expanded", view.isExpanded())
        }

        out.putBoolean("extra_is_receipt_view_content_expanded",
                extras.getBoolean("extra_is_receipt_view_content_expanded", false))
    }

    /**
     * Writes into extras only; showReceipt reads the value on the next bind.
     */
    override fun restoreState(state: Bundle) {
        extras.putBoolean("extra_is_receipt_view_content_expanded",
                state.getBoolean("extra_is_receipt_view_content_expanded", false))
    }

    private fun shouldShowLawyerText(): Boolean {
        // A missing key means the text is shown, and markLawyerTextSeen writes false. The text is
        // also hidden when the receipt helper exists and its state is true.
        val shouldShow = getPreferences().getBoolean(getLawyerTextPrefKey(), true)
        val helper = helpersStorage.getHelper(HelperType.RECEIPT_VIEW_HELPER.index)
        return shouldShow && (helper == null || !helper.state)
    }

    /**
     * The key includes the mail id, so the seen flag is kept per message.
     */
    private fun getLawyerTextPrefKey() =
            "pref_receipt_view_text_for_lawyers_${getInfoProvider().getMailId()}"

    /**
     * Adds to the base check that amount, detailed URL and receiver are all non-null and
     * non-blank. For example, an amount of "" fails.
     */
    override fun canShowPayment(meta: MailPaymentsMeta) =
            super.canShowPayment(meta)
                    && meta.amount?.takeUnless { it.isBlank() } != null
                    && meta.detailedURL?.takeUnless { it.isBlank() } != null
                    && meta.receiver?.takeUnless { it.isBlank() } != null

    private fun reportPaymentStatusChange(from: MailPaymentsMeta.Status, to: MailPaymentsMeta.Status) {
        analytics.onReceiptViewPaymentStatusChanged(merchant, accountName, account, from.toString(), to.toString(), placeName)
    }

    companion object {
        private val LOG = Log.getLog(ReceiptViewPresenterImpl::class.java)
    }
}
