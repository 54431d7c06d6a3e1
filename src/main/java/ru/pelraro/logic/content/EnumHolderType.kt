/*
 * Maps integer holder type codes to enum values and falls back to UNKNOWN for any code with no
 * match.
 */
package ru.pelraro.logic.content

import kotlin.jvm.JvmStatic

enum class EnumHolderType(val value: Int) {
    UNKNOWN(-1),
    HEADER(0),
    FOLDER(1),
    FOOTER(2);

    companion object {

        @JvmStatic
        fun getHolderEnum(type: Int): EnumHolderType {
            // The lookup scans the values in order, so 1 gives FOLDER, while 7 gives UNKNOWN, as
            // -1 does.
            return values().firstOrNull { it.value == type } ?: UNKNOWN
        }
    }

}
