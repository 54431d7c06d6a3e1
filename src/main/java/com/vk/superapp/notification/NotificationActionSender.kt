package com.vk.superapp.notification

/**
 * Hands what the user did with a notification row to the presenter.
 */
internal class NotificationActionSender(
    private val presenter: AppsNotificationsContract.Presenter
) : (NotificationAction) -> Unit {

    override fun invoke(action: NotificationAction) {
        presenter.onNotificationActionSent(action)
    }
}
