/*
 * Supplies the LastSeenManager service as a LastSeenManagerImpl built from the CommonDataManager
 * instance and the configuration that ConfigurationRepository holds when the service is created.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.base.LastSeenManagerImpl

class SetUpLastSeenManager : SetUpService<LastSeenManager>(LastSeenManager::class.java) {

    override fun createService(app: MailApplication): LastSeenManager {
        val dataManager = CommonDataManager.getInstance(app)
        val configuration = ConfigurationRepository.from(app).configuration
        return LastSeenManagerImpl(dataManager, configuration)
    }

}
