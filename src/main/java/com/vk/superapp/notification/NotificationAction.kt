/*
 * Actions the notification view reports, currently just a link click.
 */
package com.vk.superapp.notification

sealed class NotificationAction {
    class Click(val url: String) : NotificationAction()
}
