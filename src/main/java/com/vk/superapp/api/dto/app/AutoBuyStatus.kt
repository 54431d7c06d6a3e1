/*
 * Lists auto-buy states, each paired with its lowercase string form in fieldName.
 */
package com.vk.superapp.api.dto.app

enum class AutoBuyStatus(val fieldName: String) {
    CHECKED("checked"),
    UNCHECKED("unchecked"),
    DISABLED("disabled"),
    NULL("null")
}
