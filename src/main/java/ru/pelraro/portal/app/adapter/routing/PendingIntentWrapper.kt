package ru.pelraro.portal.app.adapter.routing

import android.app.PendingIntent

/**
 * A pending action that the system runs: the pending intent that starts the link's screen.
 */
class PendingIntentWrapper(val pendingIntent: PendingIntent?) : PendingAction
