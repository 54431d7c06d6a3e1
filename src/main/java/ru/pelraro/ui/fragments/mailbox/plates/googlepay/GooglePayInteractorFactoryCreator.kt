/*
 * Reads the Google Pay section of the current configuration and the mail analytics from the
 * application's locator. It then wires them, a new network repository and the given obtainer into
 * a GooglePayInteractorFactoryImpl. Each call builds fresh repositories and reads the
 * configuration anew.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.app.Activity
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactoryImpl
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepositoryImpl
import ru.pelraro.googlepay.repository.GooglePayNetworkRepositoryImpl
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.utils.Locator

/**
 * Builds the Google Pay interactor factory of a screen with the payment plates, from the
 * application-wide configuration and analytics.
 */
object GooglePayInteractorFactoryCreator {

    @JvmStatic
    fun create(
        activity: Activity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): GooglePayInteractorFactory {
        // Lookups go through the application context, and the activity itself is not passed on to
        // what is built.
        val context = activity.applicationContext
        val googlePayConfig = ConfigurationRepository.from(context).getConfiguration().googlePayConfig
        val analytic = Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic
        return GooglePayInteractorFactoryImpl(
            interactorObtainer,
            GooglePayNetworkRepositoryImpl(),
            GooglePayConfigurationRepositoryImpl(googlePayConfig),
            GooglePayAnalyticsImpl(analytic)
        )
    }
}
