package ru.pelraro.pin

import android.content.Context
import javax.crypto.SecretKey

/**
 * Gives the DES key that the PIN data is encrypted with.
 */
interface KeyStoreInterface {
    fun getSecretKey(alias: String, context: Context): SecretKey?
}
