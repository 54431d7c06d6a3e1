package com.vk.superapp.ui.uniwidgets.blocks

/** The colour a widget text asks for by name; NONE leaves the view's own colour. */
enum class WidgetColor {
    NONE,
    TEXT_SECONDARY;

    companion object {
        /** A name that matches no colour, or none at all, gives NONE. */
        fun parse(name: String?): WidgetColor =
            values().firstOrNull { it != NONE && it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
