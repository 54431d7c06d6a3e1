package ru.pelraro.util.relocation

/**
 * The relocation key as kept in the accounts' user data.
 */
interface AccountRelocationMarker {
    fun isRelocationKeyMissing(): Boolean

    fun getRelocationKey(): String?

    fun storeRelocationKey(key: String)
}
