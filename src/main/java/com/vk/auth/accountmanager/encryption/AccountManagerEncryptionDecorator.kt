/*
 * Stores the account's access token encrypted by wrapping another AccountManagerRepository. Adding
 * and updating an account AES-GCM-encrypt the token, Base64-encode it and pass a copy of the data
 * to the delegate. getAccountData reverses both steps on what the delegate returns. The key is
 * derived once, at construction, from a digest of the delegate's context, and both directions use
 * the same key, tag length and IV bytes, so a stored token can be read back. Context, account
 * manager, account type and clearing pass straight through, and encryption or decryption failures
 * are logged and turned into null.
 */
package com.vk.auth.accountmanager.encryption

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.Base64
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.core.utils.WebLogger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AccountManagerEncryptionDecorator(
    private val delegate: AccountManagerRepository
) : AccountManagerRepository {

    // AES key made of the first KEY_LENGTH characters of the digest
    private val keyBytes: ByteArray = run {
        val context = delegate.contextProvider()
        val secretKey = SilentAuthInfoUtils.calculateDigest(context)
        // checkNotNull throws IllegalStateException, so a missing digest makes the constructor
        // fail instead of a later call.
        checkNotNull(secretKey) { "Secret Key for account manager cannot be created" }
        // toByteArray uses UTF-8, so 16 single-byte characters give a 16-byte key, which selects
        // AES-128.
        secretKey.take(KEY_LENGTH).toByteArray()
    }

    /**
     * Each encryption gets a new cipher, because a GCM cipher in encrypt mode refuses a second
     * doFinal with the same key and IV.
     */
    private fun createCipher(): Cipher {
        val key = SecretKeySpec(keyBytes, "AES")
        // The 128-bit tag is appended to the ciphertext, so a 10-byte token encrypts to 26 bytes
        // and then to 36 Base64 characters.
        val iv = GCMParameterSpec(128, fixedIv)

        return Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(Cipher.ENCRYPT_MODE, key, iv) }
    }

    override fun contextProvider(): Context {
        return delegate.contextProvider()
    }

    override val accountManager: AccountManager
        get() = delegate.accountManager

    override val accountType: String
        get() = delegate.accountType

    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        return try {
            val encryptedAccessToken =
                Base64.encodeToString(createCipher().doFinal(data.accessToken.toByteArray()), Base64.DEFAULT)
            // Only accessToken changes, and the data class copy keeps every other field.
            val encryptedData = data.copy(accessToken = encryptedAccessToken)

            delegate.addAccountToAccountManager(encryptedData)
        } catch (t: Exception) {
            WebLogger.e(t)
            null
        }
    }

    override fun updateData(data: AccountManagerData): Account? {
        return try {
            val encryptedAccessToken =
                Base64.encodeToString(createCipher().doFinal(data.accessToken.toByteArray()), Base64.DEFAULT)
            val encryptedData = data.copy(accessToken = encryptedAccessToken)

            delegate.updateData(encryptedData)
        } catch (t: Exception) {
            WebLogger.e(t)
            null
        }
    }

    override fun getAccountData(): AccountManagerData? {
        return try {
            // When no account is stored, this returns null without logging.
            val encryptedData = delegate.getAccountData() ?: return null
            val encryptedAccessTokenBytes = Base64.decode(encryptedData.accessToken, Base64.DEFAULT)
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            val secretKey = SecretKeySpec(keyBytes, "AES")
            val iv = GCMParameterSpec(128, fixedIv)
            // Key, IV and tag length must match the encrypt side, or the tag check in doFinal
            // throws and the catch below returns null.
            c.init(Cipher.DECRYPT_MODE, secretKey, iv)
            // String(bytes) decodes as UTF-8, matching toByteArray on the encrypt side.
            val decryptedAccessToken = String(c.doFinal(encryptedAccessTokenBytes))

            encryptedData.copy(
                accessToken = decryptedAccessToken
            )
        } catch (t: Exception) {
            WebLogger.e(t)
            null
        }
    }

    override fun clearAccount(): Boolean {
        return delegate.clearAccount()
    }

    private companion object {
        private const val KEY_LENGTH = 16

        @Deprecated("Fixed IV")
        private val fixedIv = "ecosystem.iv".toByteArray()
    }
}
