/*
 * Only the calendar accessor is a function. The other nested interfaces have no members, so any
 * object can implement them.
 */
package ru.pelraro.portal.kit.config

/**
 * Stub interface for configuration Mail portal application.
 */
interface PortalMailAppConfiguration {

    fun getCalendarConfiguration(): CalendarConfiguration

    interface GeneralConfiguration
    interface WebViewConfiguration
    interface NotificationsConfiguration

    interface CalendarConfiguration
    interface CalendarOfflineModeConfiguration

    interface TodoConfiguration
    interface MarusiaConfiguration
    interface PulseConfiguration
    interface CloudConfiguration

    interface SearchConfiguration
}
