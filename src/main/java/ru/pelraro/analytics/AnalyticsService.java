package ru.pelraro.analytics;

/**
 * A host (the application) that gives the event logger the app's analytics go through.
 */
public interface AnalyticsService {

    EventLogger getAnalyticsLogger();
}
