/*
 * Hosts the mobile payment plate of an opened message. It creates its presenter from the factory,
 * builds a PaymentPlateView on the first model it is given, and routes the view's clicks back to
 * the presenter. The presenter pushes models through showMobilesPayment, which binds the texts and
 * then switches the view to its default, awaiting or success state. isVisible2 requires a meta,
 * the base shouldShowPlate check and the presenter's canShowPayment.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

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
 * Shows the mobile payment plate of an opened message (a bill to top up a phone's balance) and
 * passes its clicks to the mobile payment presenter.
 */
@LogConfig(logLevel = Level.D, logTag = "MobilesPaymentViewDelegate")
class MobilesPaymentViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    MobilesPaymentViewPresenter.View,
    PaymentPlateView.Listener {

    override val presenter: MobilesPaymentViewPresenter =
        presenterFactory.createMobilesPaymentPresenter(this, this, activity.applicationContext, placeOfShowing)

    /**
     * Null until the first showMobilesPayment; plate exposes it to the base delegate.
     */
    private var plateView: PaymentPlateView? = null

    override val plate: AbstractPlate?
        get() = plateView

    /**
     * A missing meta hides the plate; the skin check is left to the presenter's canShowPayment.
     */
    override fun isVisible2(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        return shouldShowPlate(meta) && presenter.canShowPayment(meta)
    }

    override fun showMobilesPayment(model: MobilesPaymentViewModel) {
        // The view is created and handed to the view owner only once, then reused for later
        // models, so repeated calls rebind one plate instead of adding more.
        val plate = plateView ?: PaymentPlateView(getActivity()).also {
            it.listener = this
            getViewOwner().showPlate(it)
            plateView = it
        }
        plate.bind(title = model.title, amount = model.amount, details = model.details, isExpanded = model.isExpanded)
        when (val status = model.status) {
            is PlatePaymentStatus.Default -> {
                // Only the default state carries the find-out-more status action, which
                // onStatusActionClicked routes to onClick.
                plate.setStatusAction(R.string.mailview_plate_find_out_more)
                plate.showDefaultState(status.actionView)
            }
            PlatePaymentStatus.Awaiting -> plate.showAwaitingState()
            PlatePaymentStatus.Success -> plate.showSuccessState(model.hasReceipt)
        }
    }

    // The presenter's onResume pays, onClick opens the details, onRefresh asks for the status,
    // onUnbind opens the paid receipt and onBind switches expanded and collapsed.
    override fun onPayClicked() {
        presenter.onResume()
    }

    override fun onGooglePayClicked() {
        presenter.onResume()
    }

    override fun onStatusActionClicked(status: PlatePaymentStatus) {
        when (status) {
            PlatePaymentStatus.Awaiting -> {
                // The loading indicator is shown before the presenter is asked to refresh the
                // status.
                plateView?.showLoading()
                presenter.onRefresh()
            }
            PlatePaymentStatus.Success -> presenter.onUnbind()
            is PlatePaymentStatus.Default -> presenter.onClick()
        }
    }

    override fun onInfoClicked(status: PlatePaymentStatus) {
        // The info action does the same as the default state's status action, whatever the status.
        presenter.onClick()
    }

    override fun onExpandCollapseClicked() {
        presenter.onBind()
    }
}
