/*
 * Binds a PaymentPlateView to ReceiptViewPresenter and serves the presenter both as its view and
 * as its ReceiptInfoProvider, which gives it the mail id and a way to request a status update. The
 * plate view is created on the first bind. The last model is kept so that onPaymentRequested can
 * rebind the texts without the lawyers' line. URLs open through the base openUrl, a receipt
 * attachment goes to the attach owner, and plate clicks map to presenter calls.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlateView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Shows the receipt (bill) plate of an opened message and passes its clicks to the receipt
 * presenter; the receipt attachment itself is opened by the attach owner.
 */
@LogConfig(logLevel = Level.D, logTag = "ReceiptViewDelegate")
class ReceiptViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val attachOwner: AttachOwner,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    ReceiptViewPresenter.View,
    ReceiptViewPresenter.ReceiptInfoProvider,
    PaymentPlateView.Listener {

    /**
     * Opens a part of the opened message; the receipt plate uses it for the bill's attachment.
     */
    interface AttachOwner {
        fun onAttachPartLoaded(partId: String)
    }

    /**
     * The delegate is passed for two of the factory's parameters; it implements both the view and
     * the receipt info provider.
     */
    override val presenter: ReceiptViewPresenter =
        presenterFactory.createReceiptPresenter(this, this, activity.applicationContext, placeOfShowing)

    private var plateView: PaymentPlateView? = null

    /**
     * Null until the first bind; onPaymentRequested rebinds from it.
     */
    private var lastModel: ReceiptViewModel? = null

    override val plate: AbstractPlate?
        get() = plateView

    override fun isVisible2(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        return shouldShowPlate(meta) && presenter.isSkinSupported(meta.skin) && presenter.canShowPayment(meta)
    }

    override fun bind(model: ReceiptViewModel, showLawyerText: Boolean) {
        // Stored before the plate is built, so a later onPaymentRequested sees the same texts.
        lastModel = model
        val plate = plateView ?: PaymentPlateView(getActivity()).also {
            it.listener = this
            getViewOwner().showPlate(it)
            plateView = it
        }
        // Null when not shown. A missing period, provider or lawyers' text stays as a null entry
        // in the details.
        val lawyerText = if (showLawyerText) getActivity().getString(R.string.receipt_view_text_for_lawyers) else null
        plate.bind(
            title = getActivity().getString(R.string.receipt_view_receiver, model.receiver),
            amount = model.amount,
            details = listOf(
                model.period?.let { getActivity().getString(R.string.receipt_view_period, it) },
                model.provider?.let { getActivity().getString(R.string.receipt_view_payer, it) },
                lawyerText
            ),
            isExpanded = model.isExpanded
        )
        // Set here for every status, and again by showActions for Default.
        plate.setInfoAction(model.actionTextRes)
        when (val status = model.status) {
            is PlatePaymentStatus.Default -> showActions(model.actionTextRes, status.actionView)
            PlatePaymentStatus.Awaiting -> plate.showAwaitingState()
            PlatePaymentStatus.Success -> showPaymentSuccess(model.hasReceipt)
        }
    }

    /**
     * The attach id is passed on as the part id to open.
     */
    override fun openReceiptAttach(attachId: String) {
        attachOwner.onAttachPartLoaded(attachId)
    }

    override fun downloadReceipt(url: String) {
        openUrl(url)
    }

    override fun openPaymentReceipt(url: String) {
        openUrl(url)
    }

    /**
     * Once the user has paid from this plate the lawyers' text is not shown again, so the plate is
     * rebound without it.
     */
    override fun onPaymentRequested() {
        // Does nothing before the first bind. The expanded state is read from the plate view, not
        // the old model, so the user's toggle is kept; the status state is not touched.
        lastModel?.let { model ->
            plateView?.bind(
                title = getActivity().getString(R.string.receipt_view_receiver, model.receiver),
                amount = model.amount,
                details = listOf(
                    model.period?.let { getActivity().getString(R.string.receipt_view_period, it) },
                    model.provider?.let { getActivity().getString(R.string.receipt_view_payer, it) }
                ),
                isExpanded = isExpanded()
            )
        }
    }

    override fun isExpanded(): Boolean = plateView?.isExpanded() ?: false

    override fun expand() {
        plateView?.expand()
    }

    override fun collapse() {
        plateView?.collapse()
    }

    /**
     * Reflects the base enabled flag, not whether the plate view exists.
     */
    override fun isShowing(): Boolean = isEnabled

    /**
     * The receipt action text may be null. setStatusAction(null) clears the status action in the
     * default state.
     */
    override fun showActions(@StringRes receiptActionTxtId: Int?, payActionTxtId: PlatePaymentStatus.ActionView) {
        plateView?.run {
            setInfoAction(receiptActionTxtId)
            setStatusAction(null)
            showDefaultState(payActionTxtId)
        }
    }

    override fun showPaymentSuccess(hasReceipt: Boolean) {
        plateView?.showSuccessState(hasReceipt)
    }

    override fun showErrorMessage(@StringRes msg: Int) {
        showMessage(msg)
    }

    override fun showDefaultState() {
        // Always the traditional pay button, never the action view of the last model.
        plateView?.showDefaultState(PlatePaymentStatus.ActionView.TraditionalPayButton())
    }

    override fun getMailId(): String = messageId

    override fun requestPaymentStatusUpdate() {
        onInfoChanged()
    }

    override fun onPayClicked() {
        presenter.onResume()
    }

    override fun onGooglePayClicked() {
        presenter.onResume()
    }

    /**
     * Unlike the Moneta plate, a click on a Default status action reaches the presenter's onClick.
     */
    override fun onStatusActionClicked(status: PlatePaymentStatus) {
        when (status) {
            PlatePaymentStatus.Awaiting -> {
                plateView?.showLoading()
                presenter.onRefresh()
            }
            PlatePaymentStatus.Success -> presenter.onUnbind()
            is PlatePaymentStatus.Default -> presenter.onClick()
        }
    }

    override fun onInfoClicked(status: PlatePaymentStatus) {
        // Shows the receipt whatever the status is.
        presenter.onShowReceiptClicked()
    }

    override fun onExpandCollapseClicked() {
        presenter.onBind()
    }
}
