package ru.pelraro.timespent.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Where the time spent trackers keep their sessions between runs of the app. One instance is
 * registered in the Locator at start (SessionTrackerImpl) and handed to the application and page
 * trackers: the application's session, the session of each page shown during it, and which page
 * is shown now. A finished application session is sent with its pages and then cleared.
 */
public interface TimeSpentTrackerStorage {

    @Nullable
    TimeSpentSession getApplicationSession();

    void saveApplicationSession(@NonNull TimeSpentSession session);

    @Nullable
    TimeSpentSession getPageSession(@NonNull String pageName);

    void savePageSession(@NonNull String pageName, @NonNull TimeSpentSession session);

    /**
     * Every page session kept, by page name.
     */
    @NonNull
    Map<String, TimeSpentSession> getPageSessions();

    @Nullable
    String getCurrentPage();

    void setCurrentPage(@Nullable String pageName);

    /**
     * Drops the application session, the page sessions and the current page.
     */
    void clear();
}
