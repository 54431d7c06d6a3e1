package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.util.analytics.SessionTrackerImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The session tracker, counting from the application's creation; it reports through the app
 * analytics and the portal's network tracker.
 */
class SetUpSessionTracker extends SetUpService<SessionTracker> {

    SetUpSessionTracker() {
        super(SessionTracker.class);
    }

    @Override
    public SessionTracker createService(MailApplication application) {
        return new SessionTrackerImpl(application, application.getAppCreationTime(),
                Locator.from(application).locate(PortalNetworkTracker.class));
    }
}
