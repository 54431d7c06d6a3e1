/*
 * Supplies the UniversalLinkManager service for SetUpService by creating a
 * UniversalLinkManagerImpl bound to the application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl

class SetUpUniversalLinkManager : SetUpService<UniversalLinkManager>(UniversalLinkManager::class.java) {
    override fun createService(application: MailApplication): UniversalLinkManager {
        return UniversalLinkManagerImpl(application)
    }
}
