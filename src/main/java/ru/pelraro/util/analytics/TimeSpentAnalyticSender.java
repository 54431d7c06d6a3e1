package ru.pelraro.util.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.timespent.storage.TimeSpentSession;
import ru.pelraro.utils.Locator;

/**
 * Sends the finished time spent sessions: the application's and each page's within it, with the
 * app's mode at the time of sending ("portal" while the portal is on, "mail" otherwise, as the
 * portal's own events mark their mode).
 */
public class TimeSpentAnalyticSender {

    @NonNull
    private final Context context;

    public TimeSpentAnalyticSender(@NonNull Context context) {
        this.context = context;
    }

    public void sendApplicationTimeSpent(@NonNull TimeSpentSession session, long launchTimeout) {
        MailAppDependencies.analytics(context).sendApplicationTimeSpent(
                session.getStartTimestamp(),
                session.getPhysicalDuration(),
                session.getLogicalDuration(),
                launchTimeout,
                session.getSessionsCount(),
                getAppMode(),
                session.getSavedByTimer());
    }

    public void sendScopeTimeSpent(@NonNull String pageName, @NonNull TimeSpentSession page,
                                   @NonNull TimeSpentSession applicationSession, long launchTimeout) {
        MailAppDependencies.analytics(context).sendScopeTimeSpent(
                pageName,
                applicationSession.getStartTimestamp(),
                page.getStartTimestamp(),
                page.getLogicalDuration(),
                launchTimeout,
                page.getSessionsCount(),
                getAppMode(),
                page.getSavedByTimer());
    }

    private String getAppMode() {
        return Locator.locate(context, PortalManager.class).isPortalEnabled() ? "portal" : "mail";
    }
}
