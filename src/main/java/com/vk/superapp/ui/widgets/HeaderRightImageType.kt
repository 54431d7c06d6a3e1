package com.vk.superapp.ui.widgets

/** The icon at the right of a widget header: none, a chevron or the "more" dots. */
enum class HeaderRightImageType {
    NONE,
    CHEVRON,
    MORE;

    companion object {
        /** "chevron" and "more" (any case) map to their icon; anything else shows none. */
        fun parse(value: String?): HeaderRightImageType = when {
            value.equals(CHEVRON.name, ignoreCase = true) -> CHEVRON
            value.equals(MORE.name, ignoreCase = true) -> MORE
            else -> NONE
        }
    }
}
