/*
 * Keeps one relocation key in two stores: account user data, through the marker, and a storage
 * used when no accounts exist. Reads prefer a non-blank account key over that storage, and
 * getOrCreateKey generates a hex key only when neither has one, then writes it to both.
 */
package ru.pelraro.util.relocation

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.utils.RandomStringGenerator

class AccountRelocationManagerImpl(
    private val keyStorage: AccountRelocationNoAccountsCaseKeyStorage,
    private val accountMarker: AccountRelocationMarker
) : AccountRelocationManager {

    override val isRelocationKeyMissing: Boolean
        get() = accountMarker.isRelocationKeyMissing()

    override val relocationKey: String?
        get() = findExistingKey()

    // Prefers the key stored on the accounts, falls back to the no-accounts storage
    private fun findExistingKey(): String? {
        // A blank account key falls through to storage, whose key may itself be null or blank.
        return accountMarker.getRelocationKey()
            .takeUnless { it.isNullOrBlank() } ?: keyStorage.key
    }

    private fun generateKey(): String {
        return RandomStringGenerator.generateHexString(KEY_LENGTH)
    }

    private fun resolveKey(): String {
        // Blank counts as missing here too.
        return findExistingKey().takeUnless { it.isNullOrBlank() }
            ?: generateKey().also { keyStorage.storeKey(it) }
    }

    private fun saveKey(key: String) {
        keyStorage.storeKey(key)
        accountMarker.storeRelocationKey(key)
    }

    override fun saveExistingKey() {
        // With no non-blank key found this does nothing; otherwise both stores end up holding it.
        findExistingKey()?.takeUnless { it.isBlank() }?.let { keyFromBackup ->
            saveKey(keyFromBackup)
        }
    }

    override fun getOrCreateKey(): String {
        val key = resolveKey()
        saveKey(key)
        return key
    }

    companion object {
        private const val KEY_LENGTH = 32

        @JvmStatic
        fun create(context: Context): AccountRelocationManager = AccountRelocationManagerImpl(
            AccountRelocationNoAccountsCaseKeyStorageImpl(context),
            AccountRelocationMarkerImpl(Authenticator.getAccountManagerWrapper(context))
        )
    }
}
