package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.dynamicfeature.DynamicFeatureRepository

/**
 * The app's dynamically installed modules, which the mail screens' interactor factory looks up.
 */
class SetUpDynamicFeatureRepository : SetUpService<DynamicFeatureRepository>(DynamicFeatureRepository::class.java) {

    override fun createService(application: MailApplication): DynamicFeatureRepository {
        return DynamicFeatureRepository(application)
    }
}
