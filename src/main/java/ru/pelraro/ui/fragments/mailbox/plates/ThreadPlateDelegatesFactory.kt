/*
 * Implements PlateDelegatesFactory for plates shown inside a thread and matches the read-mail
 * factory method for method. The only difference is that each payment delegate receives
 * PlaceOfShowing.INSIDE_THREAD instead of READ_MAIL. No state is kept, so each call builds a new
 * delegate from the caller's host, view owner, activity and presenter factory. The taxi delegate
 * again ignores placement and is built from the fragment alone.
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

internal class ThreadPlateDelegatesFactory : PlateDelegatesFactory {

    override fun createMobilesPaymentDelegate(
        host: AbstractPlateDelegate.PlateOwner, viewOwner: AbstractPlateDelegate.PlateViewOwner, activity: FragmentActivity, presenterFactory: PaymentPlatesPresenterFactory
    ): MobilesPaymentViewDelegate {
        // INSIDE_THREAD takes the fourth position, the same slot READ_MAIL fills in the read-mail
        // factory, and every other argument comes from the caller unchanged.
        return MobilesPaymentViewDelegate(
            host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory
        )
    }

    override fun createReceiptDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        attachOwner: ReceiptViewDelegate.AttachOwner,
        presenterFactory: PaymentPlatesPresenterFactory
    ): ReceiptViewDelegate {
        // attachOwner follows the place and precedes presenterFactory, as in the read-mail receipt
        // delegate.
        return ReceiptViewDelegate(
            host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, attachOwner, presenterFactory
        )
    }

    override fun createFinesDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): FinesViewDelegate {
        // The fines delegate gets the same five arguments as the mobiles payment delegate, with
        // INSIDE_THREAD as the place.
        return FinesViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)
    }

    override fun createAbandonedCartDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        presenterFactory: PaymentPlatesPresenterFactory
    ): AbandonedCartViewDelegate {
        return AbandonedCartViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)
    }

    override fun createMonetaDelegate(
        host: AbstractPlateDelegate.PlateOwner,
        viewOwner: AbstractPlateDelegate.PlateViewOwner,
        activity: FragmentActivity,
        categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
        presenterFactory: PaymentPlatesPresenterFactory
    ): MonetaViewDelegate {
        // categoryProvider is passed between the place and presenterFactory, keeping the Moneta
        // constructor's order.
        return MonetaViewDelegate(
            host,
            viewOwner,
            activity,
            PlaceOfShowing.INSIDE_THREAD,
            categoryProvider,
            presenterFactory
        )
    }

    /**
     * This is built exactly as in the read-mail factory, so the thread context has no effect on
     * the taxi delegate.
     */
    override fun createTaxiDelegate(fragment: MailViewFragment): TaxiDelegate {
        return TaxiDelegate(fragment)
    }
}
