package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.navigation.restoreauth.ReturnParamsStoreFactory

/**
 * The store of a left sign-in's restore params: the login screens save them when the sign-in is
 * left, and the restore reminder reads them.
 */
class SetUpReturnParamsStoreFactory : SetUpService<ReturnParamsStoreFactory>(ReturnParamsStoreFactory::class.java) {

    override fun createService(application: MailApplication): ReturnParamsStoreFactory =
        ReturnParamsStoreFactory(application)
}
