package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The way to the pusher, the server that sends the portal apps' notifications: it is told which
 * apps may notify whenever that changed on the device.
 */
class PusherTransport(private val context: Context) {

    /** Sends the portal apps' notification settings when they differ from the ones last sent. */
    fun syncPortalAppsIfNeeded() {
        SyncPortalAppsPushSettingsCommand(context).execute(ExecutorSelectors.getSelector())
    }
}
