package com.vk.superapp.api.dto.notification

/**
 * A page of the mini apps' notifications: the notifications, the cursor of the next page (null: no
 * more), when the user last looked at them (unix seconds) and how many are new since.
 */
data class AppsNotificationsGetResponse(
    val items: List<AppNotification>,
    val nextFrom: String?,
    val lastViewed: Int?,
    val newNotificationsCount: Int?
)
