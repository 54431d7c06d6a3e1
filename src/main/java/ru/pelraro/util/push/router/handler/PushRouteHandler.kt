package ru.pelraro.util.push.router.handler

import android.content.Intent

/**
 * Handles the intent of a tapped notification.
 */
interface PushRouteHandler {
    fun handle(intent: Intent)
}
