package ru.pelraro.utils

import androidx.annotation.StringRes

/**
 * Text for the presentation layer: the app's string resources and the strings that the remote
 * configuration supplies.
 */
interface StringResolver {
    fun getString(@StringRes res: Int): String

    fun getFormattedString(@StringRes res: Int, vararg format: Any?): String

    /** The configured string for the key, or null when the configuration has none. */
    fun getDynamicString(dynamicStringKey: String): String?
}
