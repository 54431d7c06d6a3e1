/*
 * Enumerates the two menu actions, each carrying a lowercase string value.
 */
package com.vk.superapp.api.dto.menu

enum class Action(val value: String) {
    SHAKE(value = "shake"),
    OPEN(value = "open")
}
