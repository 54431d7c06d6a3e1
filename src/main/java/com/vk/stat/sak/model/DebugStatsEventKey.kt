package com.vk.stat.sak.model

/** The names of the SDK's debug records. */
enum class DebugStatsEventKey(val eventName: String) {
    SUPERAPPKIT_CRASHES("superappkit_crashes"),
    SUPERAPPKIT_INIT_TIME("superappkit_init_time"),
    SUPERAPPKIT_SILENT_AUTH("superappkit_silent_auth")
}
