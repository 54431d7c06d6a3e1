/*
 * Encrypts and decrypts strings with a secret key fetched by alias from the current key store, and
 * carries ciphertext as Base64 text. Text becomes UTF-8 bytes before encryption and is rebuilt
 * from them after decryption. Cipher errors are logged and reported as null rather than thrown. If
 * fetching the key fails, encrypt switches to the LEGACY key store for the rest of the instance's
 * life.
 */
package ru.pelraro.pin

import android.content.Context
import android.text.TextUtils
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Base64Coder

@LogConfig(logLevel = Level.D, logTag = "DataEncrypt")
internal class DataEncrypt(private val context: Context, private val alias: String, keyStore: KeyStoreInterface) {

    /**
     * Mutable because encrypt can replace it with LEGACY. The replacement lasts for this instance
     * and is what savePin records as the strategy.
     */
    private var _keyStore: KeyStoreInterface = keyStore
    val keyStore get() = _keyStore

    fun decrypt(input: String?): String? {
        // Errors from getSecretKey are not caught here and reach the caller, and a null key gives
        // a null result.
        val secretKey = _keyStore.getSecretKey(alias, context)
        if (secretKey == null) {
            return null
        }
        try {
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val decodedInput = Base64Coder.decode(input)
            val bytes = cipher.doFinal(decodedInput)
            return String(bytes)
        } catch (e: IllegalBlockSizeException) {
            log.e("decrypt error ", e)
        } catch (e: InvalidKeyException) {
            log.e("decrypt error ", e)
        } catch (e: BadPaddingException) {
            log.e("decrypt error ", e)
        } catch (e: NoSuchAlgorithmException) {
            log.e("decrypt error ", e)
        } catch (e: NoSuchPaddingException) {
            log.e("decrypt error ", e)
        } catch (e: IllegalArgumentException) {
            log.e("decrypt error ", e)
        }

        return null
    }

    fun encrypt(input: String): String? {
        // при сбое текущего хранилища ключей переключаемся на LEGACY
        val secretKey = try {
            _keyStore.getSecretKey(alias, context)
        } catch (iae: IllegalArgumentException) {
            _keyStore = KeyStore.LEGACY
            _keyStore.getSecretKey(alias, context)
        } catch (ise: IllegalStateException) {
            _keyStore = KeyStore.LEGACY
            _keyStore.getSecretKey(alias, context)
        } catch (npe: NullPointerException) {
            _keyStore = KeyStore.LEGACY
            _keyStore.getSecretKey(alias, context)
        }
        if (secretKey == null) {
            return null
        }
        try {
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val bytes = cipher.doFinal(input.toByteArray())
            return String(Base64Coder.encode(bytes))
        } catch (e: NoSuchAlgorithmException) {
            log.e("encrypt error ", e)
        } catch (e: NoSuchPaddingException) {
            log.e("encrypt error ", e)
        } catch (e: IllegalBlockSizeException) {
            log.e("encrypt error ", e)
        } catch (e: BadPaddingException) {
            log.e("encrypt error ", e)
        } catch (e: InvalidKeyException) {
            log.e("encrypt error ", e)
        }
        return null
    }

    companion object {
        private val log = Log.getLog(DataEncrypt::class.java)

        /**
         * A null or empty name gives PIN, and any other value goes to KeyStore.valueOf as a
         * constant name.
         */
        fun resolveKeyStore(encryptStrategy: String?): KeyStoreInterface {
            return if (!TextUtils.isEmpty(encryptStrategy)) {
                KeyStore.valueOf(encryptStrategy!!)
            } else {
                KeyStore.PIN
            }
        }
    }
}
