/*
 * Creates the KarmaManager service and, before returning it, registers a KarmaInitListener
 * wrapping that manager on InitializedDataManager. The static helper loads bad karma into
 * whichever manager it is given.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.logic.karma.KarmaManager

class SetUpKarmaManager : SetUpService<KarmaManager>(KarmaManager::class.java) {

    override fun createService(application: MailApplication): KarmaManager {
        return KarmaManager(application).also { karmaManager ->
            val initializedDataManager = InitializedDataManager.getInstance(application)
            initializedDataManager.addInitializedListener(KarmaInitListener(karmaManager))
        }
    }

    companion object {
        @JvmStatic
        fun startKarmaOnDataManagerInit(karmaManager: KarmaManager) {
            karmaManager.loadBadKarma()
        }
    }
}
