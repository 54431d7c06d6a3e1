package ru.pelraro.portal.app.adapter.auth.account.info

/**
 * The account owner's gender as the account's user data stores it; anything else is UNKNOWN.
 */
public enum class Gender(private val value: String) {
    MALE("male"),
    FEMALE("female"),
    UNKNOWN("");

    public companion object {
        @JvmStatic
        public fun fromValue(value: String): Gender =
            values().firstOrNull { it != UNKNOWN && it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
