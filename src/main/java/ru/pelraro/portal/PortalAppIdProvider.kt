package ru.pelraro.portal

/**
 * The ids of the portal apps that the mail app opens or routes to by name.
 */
interface PortalAppIdProvider {

    val calendarAppId: String

    val marusiaAppId: String

    val todoAppId: String

    val pulseAppId: String

    val cloudAppId: String

    val searchAppId: String

    /** The app the portal opens when no other is asked for. */
    val defaultAppId: String
}
