package ru.pelraro.util.relocation

/**
 * The key that lets the accounts be moved to a reinstalled app: kept on every account and, for
 * the time without accounts, in the app's own storage.
 */
interface AccountRelocationManager {
    val isRelocationKeyMissing: Boolean

    val relocationKey: String?

    /**
     * Writes the key already kept somewhere to both places.
     */
    fun saveExistingKey()

    fun getOrCreateKey(): String
}
