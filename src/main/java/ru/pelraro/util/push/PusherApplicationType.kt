package ru.pelraro.util.push

/**
 * The portal apps whose notifications the pusher knows and can switch on or off; each is stored and
 * sent by its lower-case name.
 */
enum class PusherApplicationType {
    MARUSIA,
    CALENDAR,
    TODO,
    PULSE,
    CLOUD,
    ADDRESS_BOOK,
    MAIL,
    MORE;

    fun convertToString(): String = name.lowercase()

    companion object {

        /** The type stored under [value], or null for a name this version does not know. */
        fun convertFromString(value: String): PusherApplicationType? =
            values().firstOrNull { it.convertToString() == value }
    }
}
