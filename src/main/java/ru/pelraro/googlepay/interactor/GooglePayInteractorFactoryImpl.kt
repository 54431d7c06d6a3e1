/*
 * Builds the Google Pay interactor by asking the InteractorObtainer for an instance keyed by the
 * implementation class. The lambda it passes creates that instance from the network repository,
 * configuration repository and analytics that this factory holds.
 */
package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.interactor.InteractorObtainer

internal class GooglePayInteractorFactoryImpl(
    private val obtainer: InteractorObtainer,
    private val repository: GooglePayNetworkRepository,
    private val config: GooglePayConfigurationRepository,
    private val analytics: GooglePayAnalytics
) : GooglePayInteractorFactory {

    override fun createInteractor(): GooglePayInteractor =
        obtainer.obtain(GooglePayInteractorImpl::class.java) {
            GooglePayInteractorImpl(repository, config, analytics)
        }

}
