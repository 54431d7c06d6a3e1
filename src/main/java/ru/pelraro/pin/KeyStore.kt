package ru.pelraro.pin

import android.content.Context
import java.security.SecureRandom
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import ru.pelraro.utils.Base64Coder

/**
 * The key stores the PIN data may be encrypted with; the name of the one used is saved beside the
 * data (encrypt strategy) so that it is read back with the same key.
 */
enum class KeyStore : KeyStoreInterface {
    /**
     * A random key made on first use and kept in the app's private preferences under the alias.
     */
    PIN {
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            val preferences = context.getSharedPreferences("pin_key_store", Context.MODE_PRIVATE)
            var encoded = preferences.getString(alias, null)
            if (encoded == null) {
                val keyBytes = ByteArray(DESKeySpec.DES_KEY_LEN)
                SecureRandom().nextBytes(keyBytes)
                encoded = String(Base64Coder.encode(keyBytes))
                preferences.edit().putString(alias, encoded).apply()
            }
            return desKey(Base64Coder.decode(encoded))
        }
    },

    /**
     * The key derived from the alias itself.
     */
    LEGACY {
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            return desKey(alias.toByteArray(Charsets.UTF_8))
        }
    };

    protected fun desKey(keyBytes: ByteArray): SecretKey =
        SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(keyBytes))
}
