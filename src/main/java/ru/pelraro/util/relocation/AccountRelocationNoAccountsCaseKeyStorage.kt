package ru.pelraro.util.relocation

/**
 * The relocation key kept by the app itself, for when there is no account to carry it.
 */
interface AccountRelocationNoAccountsCaseKeyStorage {
    val key: String?

    fun storeKey(key: String)
}
