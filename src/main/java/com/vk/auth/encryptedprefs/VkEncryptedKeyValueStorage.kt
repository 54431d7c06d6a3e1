package com.vk.auth.encryptedprefs

import android.content.Context
import android.util.Base64
import com.vk.api.sdk.VKKeyValueStorage
import com.vk.silentauth.SilentAuthInfoUtils
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's key-value storage (the user's token among others) in private preferences, each value
 * encrypted with AES/GCM under a key made from the app's signature digest; every value has its own
 * random IV, stored before the cipher text. A value that cannot be decrypted reads as missing.
 */
class VkEncryptedKeyValueStorage(context: Context) : VKKeyValueStorage {

    private val appContext = context.applicationContext

    private val prefs by lazy { appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    private val key by lazy {
        val digest = checkNotNull(SilentAuthInfoUtils.calculateDigest(appContext)) { "No key for the encrypted storage" }
        SecretKeySpec(digest.take(KEY_LENGTH).toByteArray(), "AES")
    }

    /** Makes the key and opens the preferences ahead of the first read. */
    fun warmUp() {
        key
        prefs
    }

    override fun get(key: String): String? {
        val stored = prefs.getString(key, null) ?: return null
        return try {
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, this.key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH))
        } catch (e: Exception) {
            null
        }
    }

    override fun put(key: String, value: String?) {
        if (value == null) {
            remove(key)
            return
        }
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, this.key, GCMParameterSpec(TAG_BITS, iv))
        val encrypted = iv + cipher.doFinal(value.toByteArray())
        prefs.edit().putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    private companion object {
        const val PREFS_NAME = "vk_encrypted_key_value_storage"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_LENGTH = 16
        const val IV_LENGTH = 12
        const val TAG_BITS = 128
    }
}
