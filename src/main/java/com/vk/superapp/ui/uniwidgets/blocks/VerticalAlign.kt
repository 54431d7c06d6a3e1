package com.vk.superapp.ui.uniwidgets.blocks

/** Where a block stands in the height of its row. */
enum class VerticalAlign {
    TOP,
    CENTER,
    BOTTOM;

    companion object {
        /** The align named [value] ("top", "center", "bottom"); [default] when none or unknown. */
        fun parse(value: String?, default: VerticalAlign = CENTER): VerticalAlign =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: default
    }
}
