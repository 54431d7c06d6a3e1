/*
 * Names where calendar event creation started and maps each source to the string sent as the
 * event's creation content.
 */
package ru.pelraro.ui.calendar

import ru.pelraro.portal.kit.PortalKit

enum class CreateEventFrom {
    MESSAGE,
    NEW_EMAIL_POPUP,
    THIRD_PARTY_APP;

    val createContent: String
        get() = when (this) {
            MESSAGE -> FROM_MESSAGE
            // The popup source appends the current app id. With no id, the result is
            // "android_plus_" followed by "unknown", giving "android_plus_unknown".
            NEW_EMAIL_POPUP -> FROM_NEW_EMAIL_POPUP + (PortalKit.currentAppId ?: UNKNOWN_SOURCE)
            THIRD_PARTY_APP -> FROM_THIRD_PARTY_APP
        }

    companion object {
        private const val FROM_MESSAGE = "android_email"
        private const val FROM_NEW_EMAIL_POPUP = "android_plus_"
        private const val FROM_THIRD_PARTY_APP = "android_3d_party_app"
        private const val UNKNOWN_SOURCE = "unknown"
    }
}
