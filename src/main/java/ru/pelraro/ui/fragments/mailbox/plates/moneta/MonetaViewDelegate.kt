/*
 * Hosts the Moneta payment plate of an opened message. It plays three roles for the presenter it
 * creates: the view, the source of the message's transaction category, and the listener of
 * PaymentPlateView clicks. The presenter pushes a MonetaViewModel through bind, which creates the
 * plate view once, turns the reference map into detail rows and picks the status state. Single
 * state changes arrive through showAwaitingStatus, showSuccessStatus and showPayButton. Expanding,
 * collapsing and isExpanded act on the current view; before the first bind they do nothing or
 * report false.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlateView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Shows the Moneta and Mos.ru payment plate of an opened message and passes its clicks to the
 * Moneta presenter; the message's transaction category comes from the category provider.
 */
@LogConfig(logLevel = Level.D, logTag = "MonetaViewDelegate")
class MonetaViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val categoryProvider: MessageCategoryProvider,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    MonetaViewPresenter.View,
    MonetaViewPresenter.CategoryProvider,
    PaymentPlateView.Listener {

    /**
     * The transaction category of the opened message; null when it has none.
     */
    interface MessageCategoryProvider {
        fun getMailCategory(): MailItemTransactionCategory?
    }

    override val presenter: MonetaViewPresenter =
        presenterFactory.createMonetaPresenter(this, this, this, activity.applicationContext, placeOfShowing)

    /**
     * Null until the first bind; every view call made before then is skipped by the safe calls.
     */
    private var plateView: PaymentPlateView? = null

    override val plate: AbstractPlate?
        get() = plateView

    /**
     * The provider's answer is passed through unchanged, null included.
     */
    override fun getTransactionCategory(): MailItemTransactionCategory? = categoryProvider.getMailCategory()

    override fun isVisible2(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        // Unlike the mobile payment plate, the skin is checked here on top of the payment rules; a
        // missing meta hides the plate.
        return shouldShowPlate(meta) && presenter.isSkinSupported(meta.skin) && presenter.canShowPayment(meta)
    }

    /**
     * The title falls back to the category's own title; the receipt rows are shown only when the
     * configuration makes the second line visible.
     */
    override fun bind(model: MonetaViewModel) {
        // The view is created and handed to the view owner only once; later binds reuse it.
        val plate = plateView ?: PaymentPlateView(getActivity()).also {
            it.listener = this
            getViewOwner().showPlate(it)
            plateView = it
        }
        val details = if (model.secondLineVisibility) {
            // Each reference entry becomes one "key: value" row, in the map's iteration order; for
            // example, "Account" to "42" gives "Account: 42".
            model.reference.map { (key, value) -> "$key: $value" }
        } else {
            emptyList()
        }
        // Only EXPANDED opens the view; COLLAPSED and UNDEFINED both bind it collapsed.
        plate.bind(
            title = model.title ?: getActivity().getString(model.transactionInfo.titleRes),
            amount = model.amount,
            details = details,
            isExpanded = model.expandState == ExpandState.EXPANDED
        )
        // The info action is set on every bind, and onInfoClicked sends it to the payment center
        // whatever the status.
        plate.setInfoAction(R.string.moneta_view_payment_center)
        when (val status = model.paymentStatus) {
            is PlatePaymentStatus.Default -> showPayButton(status.actionView)
            PlatePaymentStatus.Awaiting -> showAwaitingStatus()
            PlatePaymentStatus.Success -> showSuccessStatus(model.hasReceipt)
        }
    }

    /**
     * Counts as shown whenever the delegate is enabled, even before any plate view exists.
     */
    override fun isShown(): Boolean = isEnabled

    /**
     * Reports false while no plate view exists.
     */
    override fun isExpanded(): Boolean = plateView?.isExpanded() ?: false

    override fun expandContent() {
        plateView?.expand()
    }

    override fun collapseContent() {
        plateView?.collapse()
    }

    override fun openReceipt(url: String) {
        openUrl(url)
    }

    override fun showAwaitingStatus() {
        plateView?.showAwaitingState()
    }

    override fun showSuccessStatus(hasReceipt: Boolean) {
        plateView?.showSuccessState(hasReceipt)
    }

    override fun showPayButton(actionView: PlatePaymentStatus.ActionView) {
        plateView?.run {
            // The status action is cleared, so the default state shows no status action, unlike
            // the mobile payment plate's find-out-more.
            setStatusAction(null)
            showDefaultState(actionView)
        }
    }

    override fun showError(@StringRes msg: Int) {
        showMessage(msg)
    }

    // The presenter's onResume starts the payment, onRefresh asks for the status, onUnbind opens
    // the paid receipt and onBind switches expanded and collapsed.
    override fun onPayClicked() {
        presenter.onResume()
    }

    override fun onGooglePayClicked() {
        presenter.onResume()
    }

    /**
     * In the default state the status action does nothing, because showPayButton removes it.
     */
    override fun onStatusActionClicked(status: PlatePaymentStatus) {
        when (status) {
            PlatePaymentStatus.Awaiting -> {
                // The loading indicator is shown before the presenter is asked to refresh the
                // status.
                plateView?.showLoading()
                presenter.onRefresh()
            }
            PlatePaymentStatus.Success -> presenter.onUnbind()
            is PlatePaymentStatus.Default -> Unit
        }
    }

    override fun onInfoClicked(status: PlatePaymentStatus) {
        presenter.openPaymentCenter()
    }

    override fun onExpandCollapseClicked() {
        presenter.onBind()
    }
}
