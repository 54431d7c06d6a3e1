/*
 * Registers the PortalNetworkTracker service, built from the mail app analytics and the
 * application; the interceptor factory set-up locates this same service.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker
import ru.pelraro.util.analytics.logger.network.PortalNetworkTrackerImpl

class SetUpPortalNetworkTracker :
    SetUpService<PortalNetworkTracker>(PortalNetworkTracker::class.java) {

    public override fun createService(application: MailApplication): PortalNetworkTracker =
        PortalNetworkTrackerImpl(MailAppDependencies.analytics(application), application)
}
