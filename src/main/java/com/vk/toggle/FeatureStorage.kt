package com.vk.toggle

import com.vk.toggle.internal.storage.StorageHelper

/**
 * A named, persistent store of toggles (as JSON strings), with user and common values kept
 * apart, and the hash and version of the set it holds.
 */
interface FeatureStorage {

    val storageName: String

    val helper: StorageHelper

    /** One stored toggle: its key and JSON. */
    data class StorageEntry(val key: String, val value: String)

    fun contains(key: String, userValue: Boolean = false): Boolean

    fun isEmpty(): Boolean

    fun setHash(hash: Long)

    fun getHash(): Long

    fun setVersion(version: Int)

    fun getVersion(): Int

    /** The stored JSON, or "" for a missing key. */
    fun read(key: String, userValue: Boolean = false): String

    fun readForEach(userValue: Boolean = false, action: (StorageEntry) -> Unit)

    fun remove(key: String, userValue: Boolean = false)

    fun removeAll()

    /** Removes the key from both the user and the common values. */
    fun removeAll(key: String)

    fun write(key: String, data: String, userValue: Boolean = false)
}
