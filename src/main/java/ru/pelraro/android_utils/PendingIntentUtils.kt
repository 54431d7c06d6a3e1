package ru.pelraro.android_utils

import android.app.PendingIntent

/**
 * Flags of the app's pending intents: always updating the extras of an existing one, mutable only
 * where the receiving side fills the intent in (the custom tabs' actions).
 */
object PendingIntentUtils {

    @JvmStatic
    fun getFlags(mutable: Boolean): Int =
        PendingIntent.FLAG_UPDATE_CURRENT or (if (mutable) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE)
}
