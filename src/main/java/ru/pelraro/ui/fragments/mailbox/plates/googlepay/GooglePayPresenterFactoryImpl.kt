/*
 * Builds each payment plate presenter from dependencies given once at construction, so every
 * presenter one factory makes shares the same Google Pay helper, navigator and interactor factory.
 * Presenters for an opened message get their view, info provider, context and place of showing per
 * call. Mails list presenters instead get the data manager, the analytics, the configuration
 * returned at the time of the call, and a fresh close delegate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenterImpl

/**
 * Creates the payment plates' presenters of one screen, all sharing its Google Pay helper; the
 * mails list presenters close their plates for the current account.
 */
class GooglePayPresenterFactoryImpl(
    private val interactorFactory: InteractorFactory,
    private val googlePayInteractorFactory: GooglePayInteractorFactory,
    private val analytics: MailAppAnalytics,
    private val dataManager: CommonDataManager,
    private val configurationRepository: ConfigurationRepository,
    private val platesNavigator: PlatesNavigator,
    private val googlePayHelper: GooglePayHelper
) : PaymentPlatesPresenterFactory {

    /**
     * The fines plate of an opened message. The per-call arguments go to FinesViewPresenterImpl in
     * its constructor order, with the shared helper, interactor factory and navigator filled in.
     */
    override fun create(
        view: FinesViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): FinesViewPresenter = FinesViewPresenterImpl(
        view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
    )

    /**
     * Same shape as the fines presenter, but the info provider is the receipt-specific one.
     */
    override fun createReceiptPresenter(
        view: ReceiptViewPresenter.View,
        infoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): ReceiptViewPresenter = ReceiptViewPresenterImpl(
        view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
    )

    /**
     * The abandoned cart presenter is built the same way as the fines one, from the same shared
     * dependencies.
     */
    override fun createAbandonedCartPresenter(
        view: AbandonedCartViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): AbandonedCartViewPresenter = AbandonedCartViewPresenterImpl(
        view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
    )

    /**
     * The mobile payment presenter follows the same pattern, with nothing beyond the shared
     * dependencies and the per-call arguments.
     */
    override fun createMobilesPaymentPresenter(
        view: MobilesPaymentViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MobilesPaymentViewPresenter = MobilesPaymentViewPresenterImpl(
        view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
    )

    /**
     * The Moneta presenter also takes a category provider, passed right after the info provider.
     */
    override fun createMonetaPresenter(
        view: MonetaViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        categoryProvider: MonetaViewPresenter.CategoryProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MonetaViewPresenter = MonetaViewPresenterImpl(
        view, infoProvider, categoryProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
    )

    /**
     * Each call reads the configuration again and passes the object returned at that moment. Two
     * presenters made at different times may therefore get different configurations.
     */
    override fun createFinesPresenter(view: FinesPlatePresenter.View): FinesPlatePresenter =
        FinesPlatePresenterImpl(
            dataManager, createClosePlateDelegate(), configurationRepository.getConfiguration(), analytics,
            googlePayHelper, platesNavigator, interactorFactory
        )

    /**
     * The map variant of the fines plate. MailsListPlatesDelegateImpl chooses it over the plain
     * one when the map is enabled in the configuration.
     */
    override fun createFinesWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter =
        FinesPlateWithMapPresenterImpl(
            view, dataManager, createClosePlateDelegate(), configurationRepository.getConfiguration(), analytics,
            googlePayHelper, platesNavigator, interactorFactory
        )

    /**
     * The generic payments plate of the mails list. It is built from the same data manager,
     * configuration, analytics and shared dependencies as the fines presenters.
     */
    override fun createPaymentsPresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter =
        PaymentsPlatePresenterImpl(
            view, dataManager, createClosePlateDelegate(), configurationRepository.getConfiguration(), analytics,
            googlePayHelper, platesNavigator, interactorFactory
        )

    /**
     * A new delegate per presenter, bound to the application context and to the login of the
     * mailbox's current profile at creation time. A presenter created before an account switch
     * therefore keeps the old login.
     */
    private fun createClosePlateDelegate(): ClosePlateDelegate =
        ClosePlateDelegate(dataManager.applicationContext, dataManager.mailboxContext.profile.login)
}
