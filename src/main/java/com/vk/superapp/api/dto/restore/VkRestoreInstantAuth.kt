package com.vk.superapp.api.dto.restore

/**
 * A sign-in that waits for the user's confirmation from a notification: its [status] and, while it
 * waits, where it comes from (the device, place and time in seconds) and whose account it is.
 */
data class VkRestoreInstantAuth(
    val status: Status,
    val deviceName: String?,
    val place: String?,
    val time: Long?,
    val photo: String?,
    val fullName: String?,
    val city: String?
) {
    enum class Status(val value: String) {
        WAIT_CONFIRMATION("wait_confirmation"),
        ALREADY_ALLOWED("already_allowed"),
        ALREADY_DENIED("already_denied"),

        /** A status this version does not know (an expired sign-in among them). */
        UNKNOWN("");

        companion object {
            fun from(value: String?): Status = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
