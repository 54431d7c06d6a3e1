package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent

/**
 * Makes the pending intent a notification starts from what it leads to; null when none can be
 * made.
 */
interface PendingIntentMapper<T> {

    fun map(data: T): PendingIntent?
}
