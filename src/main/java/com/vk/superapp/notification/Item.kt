/*
 * Rows of the notification list: either a section header or one notification.
 */
package com.vk.superapp.notification

import com.vk.superapp.api.dto.notification.AppNotification

sealed class Item {
    class HeaderItem(val title: String) : Item()
    class NotificationItem(val data: AppNotification) : Item()
}
