package ru.pelraro.deeplink

import android.net.Uri

/** Tells whether a deeplink can be handed on at all. */
interface DeeplinkValidator {
    fun isValid(deeplink: Uri): Boolean
}
