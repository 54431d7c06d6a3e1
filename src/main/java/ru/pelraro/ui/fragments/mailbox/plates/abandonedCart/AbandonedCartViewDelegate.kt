/*
 * Implements the cart presenter's View with a PaymentPlateView and listens to that view's taps.
 * The presenter is made once in the constructor, with this delegate as both view and info
 * provider. It calls showCart, which builds the plate on first use and binds it, and later updates
 * through showActionView, setHasReceipt or showSuccess, which do nothing before the first
 * showCart. Plate taps go back to presenter methods, chosen by the status the plate recorded.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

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
 * Shows the abandoned cart plate of an opened message (an unpaid order in a shop's letter) and
 * passes its clicks to the cart presenter.
 */
@LogConfig(logLevel = Level.D, logTag = "AbandonedCartViewDelegate")
class AbandonedCartViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    AbandonedCartViewPresenter.View,
    PaymentPlateView.Listener {

    /**
     * Made during construction, before any showCart, with the application context rather than the
     * activity.
     */
    override val presenter: AbandonedCartViewPresenter =
        presenterFactory.createAbandonedCartPresenter(this, this, activity.applicationContext, placeOfShowing)

    private var plateView: PaymentPlateView? = null

    override val plate: AbstractPlate?
        get() = plateView

    /**
     * False without payment meta; otherwise shouldShowPlate, the skin support check and the
     * presenter's canShowPayment must all pass.
     */
    override fun isVisible2(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        return shouldShowPlate(meta) && presenter.isSkinSupported(meta.skin) && presenter.canShowPayment(meta)
    }

    override fun showCart(model: AbandonedCartViewModel) {
        // Created and handed to the view owner only once; later calls rebind the same view.
        val plate = plateView ?: PaymentPlateView(getActivity()).also {
            it.listener = this
            getViewOwner().showPlate(it)
            plateView = it
        }
        // No detail lines are passed, so the details row stays hidden.
        plate.bind(
            title = model.message,
            amount = model.amount,
            details = emptyList(),
            isExpanded = model.isExpanded
        )
        plate.setInfoAction(R.string.abandoned_cart_view_show_order)
        when (val status = model.status) {
            is PlatePaymentStatus.Default -> showActionView(status.actionView)
            PlatePaymentStatus.Awaiting -> plate.showAwaitingState()
            PlatePaymentStatus.Success -> setHasReceipt(model.hasReceipt)
        }
    }

    /**
     * The status row's text is set here because showDefaultState leaves that row alone.
     */
    override fun showActionView(actionView: PlatePaymentStatus.ActionView) {
        plateView?.run {
            setStatusAction(R.string.mailview_plate_find_out_more)
            showDefaultState(actionView)
        }
    }

    override fun setHasReceipt(hasReceipt: Boolean) {
        plateView?.showSuccessState(hasReceipt)
    }

    override fun showSuccess() {
        plateView?.showSuccessState(false)
    }

    // The presenter's onResume buys, onClick opens the details, onRefresh asks for the status,
    // onUnbind opens the paid receipt and onBind switches expanded and collapsed.
    override fun onPayClicked() {
        presenter.onResume()
    }

    override fun onGooglePayClicked() {
        presenter.onResume()
    }

    /**
     * For Awaiting the spinner shows at once, before the presenter's refresh answers.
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

    /**
     * The status is ignored: the info row of this plate always opens the order.
     */
    override fun onInfoClicked(status: PlatePaymentStatus) {
        presenter.onShowOrderClicked()
    }

    override fun onExpandCollapseClicked() {
        presenter.onBind()
    }
}
