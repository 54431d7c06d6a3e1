/*
 * Builds the Google Pay helper and the payment-plates presenter factory for a host fragment, then
 * forwards the fragment's result and state calls to the helper. The init block wires them in a
 * fixed order. Analytics and the config string feed the helper, and the two interactor factories
 * plus the helper feed the presenter factory. Finally the factory is handed back to the helper, so
 * each refers to the other.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelperImpl
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayInteractorFactoryCreator
import ru.pelraro.utils.Locator

/**
 * The bound requires host to be both a Fragment and a Listener; it is passed as is to
 * GooglePayHelperImpl.
 */
class FragmentPaymentPlatesDelegate<T>(
    host: T,
    activity: FragmentActivity,
    interactorObtainer: InteractorObtainer,
    interactorAccessor: InteractorAccessor,
    authOperationExecutor: AuthOperationExecutor
) where T : Fragment, T : FragmentPaymentPlatesDelegate.Listener {

    private val payHelper: GooglePayHelper
    val presenterFactory: PaymentPlatesPresenterFactory

    init {
        // Lookups use the application context, while the activity itself goes to the helper and
        // the factory creators.
        val context = activity.applicationContext
        val analytic = Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic
        val paymentAnalytics = GooglePayAnalyticsImpl(analytic)
        val configString = resolveConfigString(context)
        payHelper = GooglePayHelperImpl(activity, configString, host, paymentAnalytics)
        val interactorFactory = InteractorFactoryCreator.create(activity, interactorObtainer, interactorAccessor, authOperationExecutor)
        val googlePayInteractorFactory = GooglePayInteractorFactoryCreator.create(activity, interactorObtainer, interactorAccessor)
        presenterFactory = PaymentPlatesPresenterFactoryCreator.create(activity, interactorFactory, googlePayInteractorFactory, payHelper)
        // This must run after presenterFactory exists, and that factory is built from payHelper,
        // so this line closes the mutual reference.
        payHelper.setPresenterFactory(presenterFactory)
    }

    /**
     * Reads the current configuration when the delegate is built and returns its Google Pay config
     * string.
     */
    private fun resolveConfigString(context: Context): String {
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.getConfiguration()
        return configuration.googlePayConfig.getConfigString()
    }

    fun onActivityResult(resultCode: Int, data: Intent?) {
        payHelper.onActivityResult(resultCode, data)
    }

    fun onResume() {
        payHelper.onBuyWithGoogleClicked()
    }

    fun onPause() {
        payHelper.onTotalPriceDialogCancelled()
    }

    /**
     * Both state methods pass the bundle, null included, straight to the helper, which decides
     * what is stored.
     */
    fun restoreState(externalExtras: Bundle?) {
        payHelper.restoreState(externalExtras)
    }

    fun saveState(externalExtras: Bundle?) {
        payHelper.saveState(externalExtras)
    }

    /**
     * A payment starts by selecting the method on the helper, with the caller's extras.
     */
    fun startPayment(method: PaymentMethod, extras: Bundle?) {
        payHelper.selectPaymentMethod(method, extras)
    }

    /**
     * Adds nothing to GooglePayHelper.GooglePayDialogsListener; hosts must declare it to satisfy
     * the type bound.
     */
    interface Listener : GooglePayHelper.GooglePayDialogsListener
}
