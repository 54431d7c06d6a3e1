package com.vk.lists

/**
 * Something whose contents can be dropped at once, as a list adapter emptying its items.
 */
interface Clearable {
    fun clear()
}
