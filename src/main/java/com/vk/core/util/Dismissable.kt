package com.vk.core.util

/** Something shown on screen that its owner can take away. */
fun interface Dismissable {
    fun dismiss()
}
