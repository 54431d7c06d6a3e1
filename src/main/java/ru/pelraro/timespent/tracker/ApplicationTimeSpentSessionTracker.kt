package ru.pelraro.timespent.tracker

import ru.pelraro.timespent.storage.TimeSpentSession
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.util.analytics.TimeSpentAnalyticSender

/**
 * Measures the time the app is in the foreground: started when the app comes to the foreground,
 * stopped when it leaves. A return within [sessionTimeout] of leaving continues the same session;
 * a later return finishes it, and the finished session is sent with the pages shown during it,
 * unless it was in use for less than [minSessionDuration]. While running, the session is saved
 * every [checkInterval] (no periodic save when it is not positive), so a session of an app killed
 * in the foreground is kept up to its last save. Times are in milliseconds.
 */
class ApplicationTimeSpentSessionTracker(
    private val analyticSender: TimeSpentAnalyticSender,
    private val storage: TimeSpentTrackerStorage,
    private val timer: TimeSpentTimer,
    private val checkInterval: Long,
    private val sessionTimeout: Long,
    private val minSessionDuration: Long
) {

    fun start() {
        val now = timer.currentTimeMillis()
        val previous = storage.applicationSession
        if (previous != null && now - previous.lastActiveTimestamp <= sessionTimeout) {
            storage.saveApplicationSession(previous.resumedAt(now))
        } else {
            previous?.let(::finish)
            storage.saveApplicationSession(TimeSpentSession.startedAt(now))
        }
        if (checkInterval > 0) {
            timer.start(checkInterval) { save(true) }
        }
    }

    /**
     * The page shown ends with the foreground: the next page event starts it again.
     */
    fun stop() {
        timer.stop()
        save(false)
        storage.currentPage = null
    }

    private fun save(byTimer: Boolean) {
        val now = timer.currentTimeMillis()
        storage.applicationSession?.let { storage.saveApplicationSession(it.activeUntil(now, byTimer)) }
        val page = storage.currentPage ?: return
        storage.getPageSession(page)?.let { storage.savePageSession(page, it.activeUntil(now, byTimer)) }
    }

    private fun finish(session: TimeSpentSession) {
        if (session.logicalDuration >= minSessionDuration) {
            analyticSender.sendApplicationTimeSpent(session, sessionTimeout)
            for ((pageName, page) in storage.pageSessions) {
                analyticSender.sendScopeTimeSpent(pageName, page, session, sessionTimeout)
            }
        }
        storage.clear()
    }
}
