/*
 * Supplies SetUpService with an IoExecutorCreator implemented by ExternalExecutorCreator, which
 * receives the application's CommonDataManager obtained when the service is created.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.error_resolver.IoExecutorCreator
import ru.pelraro.interactor.ExternalExecutorCreator
import ru.pelraro.logic.content.impl.CommonDataManager

class SetUpExecutorCreator : SetUpService<IoExecutorCreator>(IoExecutorCreator::class.java) {

    override fun createService(application: MailApplication): IoExecutorCreator {
        val commonDataManager = CommonDataManager.from(application)
        return ExternalExecutorCreator(commonDataManager)
    }

}
