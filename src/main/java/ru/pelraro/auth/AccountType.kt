/*
 * Enumerates account kinds and parses them case-insensitively; from("biz") gives BIZ, while null,
 * blank or unrecognised text gives defaultValue, which is UNKNOWN unless given.
 */
package ru.pelraro.auth

enum class AccountType {
    REGULAR,
    PDD,
    BIZ,
    SOCIAL,
    EXTERNAL,
    UNKNOWN;

    companion object {
        @JvmStatic
        @JvmOverloads
        fun from(type: String?, defaultValue: AccountType = UNKNOWN): AccountType = if (!type.isNullOrBlank()) {
            values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: defaultValue
        } else {
            defaultValue
        }
    }
}
