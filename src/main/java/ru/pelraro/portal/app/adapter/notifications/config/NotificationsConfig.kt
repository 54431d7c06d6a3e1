package ru.pelraro.portal.app.adapter.notifications.config

/**
 * The notifications a portal app sends: the ids of its notification channels (none for an app
 * that sends no notifications).
 */
class NotificationsConfig(val channels: List<String>)
