/*
 * Declares one builder per plate delegate of an opened message. The payment ones share the host,
 * the view owner, the activity and a PaymentPlatesPresenterFactory, from which a delegate makes
 * its presenter (the abandoned cart delegate does so in its constructor). None takes a place of
 * showing, while the delegate constructors need one, so the implementation supplies it. The
 * receipt and Moneta delegates need one extra owner or provider, and the taxi delegate is built
 * from the mail view fragment alone.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

/**
 * Builds the plate delegates of a message header; each screen (an opened message or a thread)
 * builds them for its own place of showing.
 */
interface PlateDelegatesFactory {

    /**
     * host and viewOwner are separate roles: the abandoned cart delegate adds its plate through
     * the view owner's showPlate.
     */
    fun createMobilesPaymentDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): MobilesPaymentViewDelegate

    fun createReceiptDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        attachOwner: ReceiptViewDelegate.AttachOwner,
        presenterFactory: PaymentPlatesPresenterFactory
    ): ReceiptViewDelegate

    fun createFinesDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): FinesViewDelegate

    fun createAbandonedCartDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): AbandonedCartViewDelegate

    fun createMonetaDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
        presenterFactory: PaymentPlatesPresenterFactory
    ): MonetaViewDelegate

    fun createTaxiDelegate(fragment: MailViewFragment): TaxiDelegate
}
