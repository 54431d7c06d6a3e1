/*
 * Keeps one named toggle store. Values live in a repository and are mirrored in two in-memory
 * maps, one for user values and one for common values. Reads go through the cache and fill it
 * lazily, while writes and removes change both the cache and the repository. Hash and version
 * metadata are cached separately under the object lock, with MIN_VALUE meaning not yet loaded.
 */
package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureStorage
import java.util.concurrent.ConcurrentHashMap

internal class FeatureStorageImpl(
    override val storageName: String,
    repositoryProvider: Lazy<FeatureRepository>
) : FeatureStorage {

    /**
     * Resolved on first use, so the repository is not touched until a value or meta entry is read
     * or written.
     */
    private val repository: FeatureRepository by repositoryProvider
    /**
     * Long.MIN_VALUE marks the hash as not yet loaded; getHash loads it once and removeAll resets
     * it.
     */
    private var cachedHash: Long = Long.MIN_VALUE
    private var cachedVersion: Int = Int.MIN_VALUE

    // Отдельные кэши для user и common значений
    private val userCache = ConcurrentHashMap<String, String>()
    private val commonCache = ConcurrentHashMap<String, String>()

    override val helper: ToggleStorageHelper = ToggleStorageHelper(this)

    private fun selectCache(userValue: Boolean): MutableMap<String, String> {
        return if (userValue) userCache else commonCache
    }

    /**
     * A cache hit returns at once; on a miss the repository is asked and only a non-null result is
     * cached, so an absent key is looked up again on every call.
     */
    private fun readValue(userValue: Boolean, key: String): String? {
        val cache = selectCache(userValue)
        cache[key]?.let { return it }
        return repository.readValueFrom(userValue, key, storageName)?.also { cache[key] = it }
    }

    override fun contains(key: String, userValue: Boolean): Boolean {
        return readValue(userValue, key) != null
    }

    /**
     * True when no hash is stored or the stored hash is 0, since getHash turns a missing hash into
     * 0.
     */
    override fun isEmpty(): Boolean =
        getHash() == 0L

    override fun setHash(hash: Long) {
        synchronized(this) {
            repository.insertMeta("hash", hash.toString(), storageName)
            this.cachedHash = hash
        }
    }

    override fun getHash(): Long {
        synchronized(this) {
            if (cachedHash == Long.MIN_VALUE) {
                // A missing meta row yields 0, which is cached too, so later calls skip the
                // repository.
                cachedHash = repository.readMeta("hash", storageName)?.toLong() ?: 0L
            }
            return cachedHash
        }
    }

    override fun setVersion(version: Int) {
        synchronized(this) {
            repository.insertMeta("version", version.toString(), storageName)
            this.cachedVersion = version
        }
    }

    override fun getVersion(): Int {
        synchronized(this) {
            if (cachedVersion == Int.MIN_VALUE) {
                cachedVersion = repository.readMeta("version", storageName)?.toInt() ?: 0
            }
            return cachedVersion
        }
    }

    override fun read(key: String, userValue: Boolean): String {
        // A missing key reads as an empty string, which ToggleStorageHelper.restore turns into a
        // default toggle.
        return readValue(userValue, key) ?: ""
    }

    override fun readForEach(userValue: Boolean, action: (FeatureStorage.StorageEntry) -> Unit) {
        getHash(); getVersion() // warm up meta cache
        // Each entry also refreshes the matching cache before the action sees it.
        repository.readAll(userValue, storageName).forEach { (key, value) ->
            selectCache(userValue)[key] = value
            action(FeatureStorage.StorageEntry(key, value))
        }
    }

    override fun remove(key: String, userValue: Boolean) {
        selectCache(userValue).remove(key)
        repository.removeValue(userValue, key, storageName)
    }

    /**
     * Resetting both sentinels makes the next getHash or getVersion reload from the repository
     * after the stored data is cleared.
     */
    override fun removeAll() {
        synchronized(this) {
            cachedHash = Long.MIN_VALUE
            cachedVersion = Int.MIN_VALUE
            userCache.clear()
            commonCache.clear()
            repository.clearAll(storageName)
        }
    }

    /**
     * The key is dropped from both the user and common caches as well as from the repository.
     */
    override fun removeAll(key: String) {
        userCache.remove(key)
        commonCache.remove(key)
        repository.removeValue(key, storageName)
    }

    override fun write(key: String, data: String, userValue: Boolean) {
        selectCache(userValue)[key] = data
        repository.insertValue(userValue, key, data, storageName)
    }
}
