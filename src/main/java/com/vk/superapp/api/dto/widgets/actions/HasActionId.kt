package com.vk.superapp.api.dto.widgets.actions

/** An action tied to the widget item it came from; [actionId] means nothing while [hasActionId] is false. */
interface HasActionId {
    val hasActionId: Boolean
    val actionId: Long
}
