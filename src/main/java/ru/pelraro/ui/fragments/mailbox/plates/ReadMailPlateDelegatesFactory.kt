/*
 * Implements PlateDelegatesFactory for plates shown in a single read mail. Each payment create
 * method passes its arguments straight into the matching view delegate's constructor and adds
 * PlaceOfShowing.READ_MAIL as the place. The factory keeps no state, so every call builds a new
 * delegate. The Receipt and Moneta delegates also take an extra owner or category provider, placed
 * after the place argument. The taxi delegate is built from the fragment alone and gets no place.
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

internal class ReadMailPlateDelegatesFactory : PlateDelegatesFactory {

    override fun createMobilesPaymentDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): MobilesPaymentViewDelegate {
        // Arguments keep the order host, viewOwner, activity, place, presenterFactory. The place
        // is the only value not taken from the caller.
        return MobilesPaymentViewDelegate(
            host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory
        )
    }

    override fun createReceiptDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        attachOwner: ReceiptViewDelegate.AttachOwner,
        presenterFactory: PaymentPlatesPresenterFactory
    ): ReceiptViewDelegate {
        // The receipt delegate also gets attachOwner, passed between READ_MAIL and
        // presenterFactory rather than at the end.
        return ReceiptViewDelegate(
            host, viewOwner, activity, PlaceOfShowing.READ_MAIL, attachOwner, presenterFactory
        )
    }

    override fun createFinesDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): FinesViewDelegate {
        // The same five-argument shape as the mobiles payment delegate, with READ_MAIL fixed as
        // the place.
        return FinesViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory)
    }

    override fun createAbandonedCartDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): AbandonedCartViewDelegate {
        return AbandonedCartViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory)
    }

    override fun createMonetaDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
        presenterFactory: PaymentPlatesPresenterFactory
    ): MonetaViewDelegate {
        // categoryProvider sits after the place and before presenterFactory, matching the receipt
        // delegate's layout for its extra owner.
        return MonetaViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, categoryProvider,
            presenterFactory
        )
    }

    /**
     * This method takes only the MailViewFragment and passes no PlaceOfShowing, so the taxi
     * delegate is built the same way here as in the thread factory.
     */
    override fun createTaxiDelegate(fragment: MailViewFragment): TaxiDelegate {
        return TaxiDelegate(fragment)
    }
}
