/*
 * Supplies SetUpServiceLazy with an EmptyStateDelegateFactoryImpl, passing it a string resolver,
 * app analytics, a picture resolver and the PortalManager.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactoryImpl
import ru.pelraro.ui.fragments.mailbox.emptystate.PictureResolverImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.utils.Locator

/**
 * to create [EmptyStateDelegate]'s in mailboxes
 */
class SetUpEmptyStateDelegateFactory : SetUpServiceLazy<EmptyStateDelegateFactory>(EmptyStateDelegateFactory::class.java) {
    override fun createService(application: MailApplication): EmptyStateDelegateFactory {
        return EmptyStateDelegateFactoryImpl(stringResolver = StringResolverImpl(application),
                analytics = MailAppDependencies.analytics(application),
                pictureResolver = PictureResolverImpl(),
                portalManager = Locator.locate(application, PortalManager::class.java))
    }
}
