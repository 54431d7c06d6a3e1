/*
 * Declares two groups of presenter builders. The opened-message plates (fines, receipt, abandoned
 * cart, mobile payment, Moneta) each get their View, a provider of the message's data, a context
 * and the place they are shown in; the mails-list plates (fines, fines with map, payments) get
 * only their View. Through GooglePayPresenterFactory the same object also makes the Google Pay
 * presenters.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter

/**
 * Creates the presenters of the payment plates, both in an opened message and in the mails list;
 * it is also the Google Pay helper's presenter factory.
 */
interface PaymentPlatesPresenterFactory : GooglePayPresenterFactory {

    /**
     * The plain create builds the fines plate of an opened message, with the shared
     * PlatePresenter.InfoProvider.
     */
    fun create(
        view: FinesViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): FinesViewPresenter

    /**
     * The receipt plate is the only one with its own info provider type.
     */
    fun createReceiptPresenter(
        view: ReceiptViewPresenter.View,
        infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): ReceiptViewPresenter

    fun createAbandonedCartPresenter(
        view: AbandonedCartViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): AbandonedCartViewPresenter

    fun createMobilesPaymentPresenter(
        view: MobilesPaymentViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MobilesPaymentViewPresenter

    /**
     * Moneta needs a category provider on top of the common arguments.
     */
    fun createMonetaPresenter(
        view: MonetaViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        categoryProvider: MonetaViewPresenter.CategoryProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MonetaViewPresenter

    /**
     * The list plates take no context and no place of showing.
     */
    fun createFinesPresenter(view: FinesPlatePresenter.View): FinesPlatePresenter

    fun createFinesWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter

    fun createPaymentsPresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter
}
