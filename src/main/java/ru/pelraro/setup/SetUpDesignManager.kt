/*
 * Supplies SetUpService with a DesignManagerImpl built on the application context, not on the
 * MailApplication object, keyed by DesignManager.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.DesignManagerImpl

class SetUpDesignManager : SetUpService<DesignManager>(DesignManager::class.java) {

    override fun createService(application: MailApplication): DesignManager {
        val context = application.applicationContext
        return DesignManagerImpl(context)
    }

}
