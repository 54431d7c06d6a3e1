package com.vk.superapp.api.dto.app

/**
 * State of a mini app order or subscription, by its "status" string in the API answer.
 */
enum class Status(val value: String) {
    NEW("new"),
    CHARGEABLE("chargeable"),
    ACTIVE("active"),
    CHARGED("charged"),
    DECLINED("declined"),
    CANCELLED("cancelled"),
    UNKNOWN("unknown");

    companion object {
        /** A status this version does not know is [UNKNOWN]. */
        fun fromString(value: String): Status = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
