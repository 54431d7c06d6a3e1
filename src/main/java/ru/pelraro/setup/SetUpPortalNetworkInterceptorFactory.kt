/*
 * Registers the portal network interceptor factory as a service built on PortalNetworkTracker, so
 * that tracker service must already be resolvable from the locator when createService runs.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory
import ru.pelraro.util.analytics.logger.network.PortalNetworkInterceptorFactoryImpl
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker
import ru.pelraro.utils.Locator

class SetUpPortalNetworkInterceptorFactory :
    SetUpService<PortalNetworkInterceptorFactory>(PortalNetworkInterceptorFactory::class.java) {

    public override fun createService(application: MailApplication): PortalNetworkInterceptorFactory =
        PortalNetworkInterceptorFactoryImpl(Locator.locate(application, PortalNetworkTracker::class.java))
}
