package ru.pelraro.timespent.tracker

import ru.pelraro.timespent.storage.TimeSpentSession
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer

/**
 * Measures the time spent on one page of the app: the page is in use from when it is entered
 * until another page is entered or the app leaves the foreground (the application tracker then
 * adds its time). Each entry counts one more session of the page; the page's sessions are sent
 * with the application session they fall in.
 */
class PageTimeSpentSessionTracker(
    private val storage: TimeSpentTrackerStorage,
    private val timer: TimeSpentTimer,
    private val pageName: String
) : TimeSpentSessionTracker {

    fun start() {
        val now = timer.currentTimeMillis()
        storage.currentPage?.let { current ->
            storage.getPageSession(current)?.let { storage.savePageSession(current, it.activeUntil(now, false)) }
        }
        val page = storage.getPageSession(pageName)
        storage.savePageSession(pageName, page?.resumedAt(now) ?: TimeSpentSession.startedAt(now))
        storage.currentPage = pageName
    }

    /**
     * An interaction on a page not shown until now enters it; on the page shown, it goes on.
     */
    override fun trackUserInteraction() {
        if (storage.currentPage != pageName) {
            start()
        }
    }
}
