package ru.pelraro.timespent.tracker

/**
 * Measures the time the user spends in one place of the app (a page, a portal app): each user
 * interaction counts the place as being in use.
 */
interface TimeSpentSessionTracker {

    fun trackUserInteraction()
}
