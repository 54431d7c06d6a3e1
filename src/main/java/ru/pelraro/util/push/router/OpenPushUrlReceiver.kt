package ru.pelraro.util.push.router

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

/**
 * Opens the link ("push_uri") of a tapped calendar, link or portal push as the app opens links: a
 * portal link in its app, another where the navigator leads.
 */
class OpenPushUrlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val url = intent.getStringExtra("push_uri") ?: return
        Locator.from(context).locate(Navigator::class.java).resolveUrl(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(AppContextExecutor(context.applicationContext)))
    }
}
