/*
 * Converts the parental mode to and from its stored string. Null or unknown values parse to OFF,
 * and every mode other than PARENT and CHILD is stored as "off".
 */
package ru.pelraro.logic.child

object ParentalModeStorageMapper {

    @JvmStatic
    fun parseMode(value: String?): ParentalMode = when (value) {
        PARENT_STRING -> ParentalMode.PARENT
        CHILD_STRING -> ParentalMode.CHILD
        else -> ParentalMode.OFF
    }

    @JvmStatic
    fun toStorageValue(mode: ParentalMode): String = when (mode) {
        ParentalMode.PARENT -> PARENT_STRING
        ParentalMode.CHILD -> CHILD_STRING
        else -> OFF_STRING
    }

    private const val OFF_STRING = "off"
    private const val PARENT_STRING = "parent"
    private const val CHILD_STRING = "child"
}
