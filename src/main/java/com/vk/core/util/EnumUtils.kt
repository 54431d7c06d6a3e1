/*
 * Maps strings to enum constants after uppercasing with Locale.US; null or unknown names yield
 * null or the fallback.
 */
package com.vk.core.util

import java.util.Locale

/**
 * Cast String name to enum type, case insensitive
 */
object EnumUtils {

    inline fun <reified T : Enum<T>> safeValueOf(type: String?): T? {
        type ?: return null
        return try {
            // Only uppercase constant names can match: "red" finds RED, but a constant named Red
            // is never found.
            enumValueOf<T>(type.uppercase(Locale.US))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    inline fun <reified T : Enum<T>> safeValueOf(type: String?, fallback: T): T {
        type ?: return fallback
        return try {
            enumValueOf<T>(type.uppercase(Locale.US))
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }

}
