/*
 * Assembles the presenter factory for the payment plates. It combines the caller's interactor
 * factories and Google Pay helper with services looked up from the application context: the data
 * manager, analytics, the configuration repository and the plates navigator. The result is always
 * a GooglePayPresenterFactoryImpl.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayPresenterFactoryImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.utils.Locator

object PaymentPlatesPresenterFactoryCreator {

    @JvmStatic
    fun create(
        activity: Activity,
        interactorFactory: InteractorFactory,
        googlePayInteractorFactory: GooglePayInteractorFactory,
        googlePayHelper: GooglePayHelper
    ): PaymentPlatesPresenterFactory {

        // Every lookup uses the application context; the activity is used only to reach it.
        val context = activity.applicationContext
        val dataManager = CommonDataManager.getInstance(context)
        val analytics = MailAppDependencies.analytics(context)
        val configurationRepository = ConfigurationRepository.from(context)
        val locator = Locator.from(context)
        val platesNavigator = locator.locate(PlatesNavigator::class.java)
        return GooglePayPresenterFactoryImpl(interactorFactory, googlePayInteractorFactory,
                analytics, dataManager, configurationRepository, platesNavigator, googlePayHelper)
    }

}
