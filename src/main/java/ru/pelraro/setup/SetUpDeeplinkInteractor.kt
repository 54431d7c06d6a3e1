/*
 * Supplies SetUpService with a DeeplinkInteractor built as an interactor over a store that uses a
 * validator, all created on each createService call.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.DeeplinkInteractorImpl
import ru.pelraro.deeplink.DeeplinkStoreImpl
import ru.pelraro.deeplink.DeeplinkValidatorImpl

class SetUpDeeplinkInteractor : SetUpService<DeeplinkInteractor>(DeeplinkInteractor::class.java) {

    override fun createService(application: MailApplication): DeeplinkInteractor {
        return DeeplinkInteractorImpl(DeeplinkStoreImpl(DeeplinkValidatorImpl()))
    }

}
