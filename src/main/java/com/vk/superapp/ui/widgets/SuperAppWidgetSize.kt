package com.vk.superapp.ui.widgets

/** How much room a widget takes in the list. */
enum class SuperAppWidgetSize {
    REGULAR,
    COMPACT;

    companion object {
        /** "compact" in any case gives COMPACT; anything else, an empty value too, REGULAR. */
        fun parse(value: String): SuperAppWidgetSize =
            if (value.equals(COMPACT.name, ignoreCase = true)) COMPACT else REGULAR
    }
}
