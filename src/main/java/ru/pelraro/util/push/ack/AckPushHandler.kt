package ru.pelraro.util.push.ack

import android.content.Intent

/**
 * Acknowledges the push that opened a screen: the screen hands it every intent it is started or
 * resumed with.
 */
interface AckPushHandler {

    fun handleAckPushIntent(intent: Intent?)
}
