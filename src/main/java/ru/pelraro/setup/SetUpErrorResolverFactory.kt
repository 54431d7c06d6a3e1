/*
 * Supplies SetUpService with an ErrorResolverFactoryImpl that takes no arguments, keyed by
 * ErrorResolverFactory.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.error_resolver.ErrorResolverFactory
import ru.pelraro.ui.base.ErrorResolverFactoryImpl

class SetUpErrorResolverFactory : SetUpService<ErrorResolverFactory>(ErrorResolverFactory::class.java) {

    override fun createService(application: MailApplication): ErrorResolverFactory {
        return ErrorResolverFactoryImpl()
    }

}
