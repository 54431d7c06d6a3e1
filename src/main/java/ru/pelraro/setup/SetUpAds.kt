/*
 * Registers ad-related services in the app's Locator during setup.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.data.entities.AdsProviderRepository
import ru.pelraro.data.entities.AdsProviderRepositoryImpl
import ru.pelraro.util.FacebookAppChecker
import ru.pelraro.utils.Locator

internal class SetUpAds : SetUp {
    override fun setUp(app: MailApplication) {
        Locator.from(app).register(
            AdsProviderRepository::class.java,
            AdsProviderRepositoryImpl()
        )
        // Takes a factory lambda instead of an instance, unlike the repository above, which is
        // constructed during setup.
        Locator.from(app).registerLazy(FacebookAppChecker::class.java) { FacebookAppChecker(app) }
    }
}
