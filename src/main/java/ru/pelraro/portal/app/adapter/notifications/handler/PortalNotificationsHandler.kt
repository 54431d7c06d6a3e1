package ru.pelraro.portal.app.adapter.notifications.handler

/**
 * The host's handler of the portal apps' notifications, registered in the portal locator.
 */
public interface PortalNotificationsHandler
