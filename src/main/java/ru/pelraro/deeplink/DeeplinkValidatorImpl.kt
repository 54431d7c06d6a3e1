package ru.pelraro.deeplink

import android.net.Uri

/** A deeplink is valid when it names a scheme, since observers are found by scheme or host. */
class DeeplinkValidatorImpl : DeeplinkValidator {
    override fun isValid(deeplink: Uri): Boolean = !deeplink.scheme.isNullOrEmpty()
}
