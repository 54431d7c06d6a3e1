/*
 * Contract for a key-value store of longs with chainable writes.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

internal interface PersistentStorage {
    fun getLong(key: String, defValue: Long): Long
    fun putLong(key: String, value: Long): PersistentStorage
}
