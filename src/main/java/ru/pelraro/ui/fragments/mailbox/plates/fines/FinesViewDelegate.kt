/*
 * Connects a `FinesViewPresenter` to a `FinesView` card. The delegate acts as the presenter's view
 * and forwards each state call to the current card. `showFinesView` builds a new card, binds it
 * and hands it to the view owner. Visibility requires mail payment metadata, an enabled location
 * or plate, and the presenter's approval.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FinesViewDelegate")
class FinesViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing), FinesViewPresenter.View {

    /**
     * Created once during construction. This delegate is passed in both of the first two
     * arguments.
     */
    override val presenter: FinesViewPresenter = createPresenter(presenterFactory)

    /**
     * Stays null until `showFinesView` runs, so any state call made before then does nothing.
     */
    private var plateView: FinesView? = null

    private fun createPresenter(presenterFactory: PaymentPlatesPresenterFactory): FinesViewPresenter {
        return presenterFactory.create(this, this, getActivity().applicationContext, getPlaceOfShowing())
    }

    /**
     * Either the location being enabled in the configuration or `shouldShowPlate` is enough.
     */
    private fun isPlateEnabled(meta: MailPaymentsMeta): Boolean =
        configuration.redesignPaymentPlatesConfig.isLocationEnabled(getPlaceOfShowing().toPlateLocation()) || shouldShowPlate(meta)

    /**
     * Returns false when there is no payment metadata. Otherwise both the enable check and the
     * presenter must agree.
     */
    override fun isVisible2(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        return isPlateEnabled(meta) && presenter.shouldShow(meta)
    }

    override val plate: FinesView?
        get() = plateView

    override fun showAwaitingState() {
        plateView?.showAwaitingState()
    }

    override fun showSuccessState(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean) {
        plateView?.showSuccessState(hasPaymentReceipt, paidWithDiscount)
    }

    /**
     * Detaches the old card first and then builds a new one. The model is bound before the
     * presenter is set, which works because binding makes no presenter calls.
     */
    override fun showFinesView(model: FinesViewModel) {
        detachPlate()
        val plate = FinesView(getActivity())
        plate.model = model
        plate.presenter = presenter
        getViewOwner().showPlate(plate)
        this.plateView = plate
    }

    override fun showDefaultState(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView) {
        plateView?.showDefaultState(showPhotosEnabled, actionView)
    }
}
