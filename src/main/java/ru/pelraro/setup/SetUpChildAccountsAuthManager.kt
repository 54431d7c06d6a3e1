/*
 * Supplies SetUpService with a ChildAccountsAuthManager built from the application, keyed by the
 * ChildAccountsAuthManager class.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.sync.ChildAccountsAuthManager

class SetUpChildAccountsAuthManager : SetUpService<ChildAccountsAuthManager>(ChildAccountsAuthManager::class.java) {

    override fun createService(application: MailApplication): ChildAccountsAuthManager {
        return ChildAccountsAuthManager(application)
    }

}
