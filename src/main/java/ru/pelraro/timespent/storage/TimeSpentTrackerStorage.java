package ru.pelraro.timespent.storage;

/**
 * Where the time spent trackers keep their sessions between runs of the app. One instance is
 * registered in the Locator at start (SessionTrackerImpl) and handed to the application and page
 * trackers; the members the trackers read and write come with them.
 */
public interface TimeSpentTrackerStorage {
}
