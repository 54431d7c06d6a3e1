package com.vk.superapp.apps.internal

/** Where an item stands in its list: first, inside, or last (its card corners follow). */
enum class Placement {
    TOP,
    MIDDLE,
    BOTTOM
}
