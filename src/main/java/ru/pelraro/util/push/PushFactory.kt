package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.updater.PushUpdater

/**
 * Makes the transport of one push service and the updater that keeps its registration current.
 */
interface PushFactory {
    fun createTransport(
        application: MailApplication,
        pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
        pushMessageReceivedNotifier: PushMessageReceivedNotifier
    ): PushMessagesTransport

    fun createUpdater(context: Context, pushMessagesTransport: PushMessagesTransport): PushUpdater
}
