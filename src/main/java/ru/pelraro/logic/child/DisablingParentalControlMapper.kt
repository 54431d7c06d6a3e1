/*
 * Converts the disabling parental mode to and from its stored string. Any unknown string parses to
 * NULL, which is stored as "null" and so reads back as NULL.
 */
package ru.pelraro.logic.child

object DisablingParentalControlMapper {

    @JvmStatic
    fun parseMode(from: String) = when (from) {
        BY_AGE_STRING -> DisablingParentalMode.BY_AGE
        BY_PARENT_STRING -> DisablingParentalMode.BY_PARENT
        else -> DisablingParentalMode.NULL
    }

    @JvmStatic
    fun toStorageValue(mode: DisablingParentalMode): String = when (mode) {
        DisablingParentalMode.NULL -> "null"
        DisablingParentalMode.BY_AGE -> BY_AGE_STRING
        DisablingParentalMode.BY_PARENT -> BY_PARENT_STRING
    }

    private const val BY_AGE_STRING = "by_age"
    private const val BY_PARENT_STRING = "by_parent"
}
