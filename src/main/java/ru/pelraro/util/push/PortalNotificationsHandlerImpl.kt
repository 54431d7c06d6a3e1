package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler

/** Shows the portal apps' notifications through the mail application's push handling. */
class PortalNotificationsHandlerImpl(private val context: Context) : PortalNotificationsHandler
