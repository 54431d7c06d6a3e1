package com.vk.toggle.internal.storage

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Executor

/**
 * Interface for a storage that actually responsible for feature persistence.
 * Use [createDb] to create a storage based on SQLite.
 * Or [createPreferences] to create it on top of `SharedPreferences`.
 */
interface FeatureRepository {

    /**
     * The implementations are internal, so code outside the module can only get a repository
     * through these factories.
     */
    companion object {
        /**
         * Used as the SQLite file name when createDb gets no storageName.
         */
        internal const val DEFAULT_DB_STORAGE_NAME = "features_storage"

        /**
         * Create a repository based on shared preferences.
         * @property preferencesProvider An object providing the [SharedPreferences].
         */
        fun createPreferences(
            preferencesProvider: (storageName: String) -> SharedPreferences
        ): FeatureRepository {
            // The provider is called with a storage name, so different storages may be backed by
            // different SharedPreferences.
            return FeatureStoragePreferenceRepository(preferencesProvider)
        }


        /**
         * Create a repository based on [SQLiteDatabase].
         * @property context android context.
         * @property storageName storage name that will be stored in the database along with values.
         * @property writeExecutorProvider An object providing the [Executor] for async write operations.
         */
        fun createDb(
            context: Context,
            storageName: String = DEFAULT_DB_STORAGE_NAME,
            writeExecutorProvider: () -> Executor
        ): FeatureRepository {
            // Here storageName names the database file. The storageName arguments of the instance
            // methods only tag rows, so several storages can share one file. Writes (insert,
            // remove, clear) are queued on the executor and return before they are applied. Reads
            // run on the caller's thread, so a read right after a write may not see it.
            return FeatureStorageDbRepository(context, storageName, writeExecutorProvider)
        }
    }

    /**
     * Insert the meta value to the storage.
     * @property name meta name.
     * @property value meta value.
     * @property storageName storage name that will be stored in the database along with the value.
     */
    fun insertMeta(name: String, value: String, storageName: String)

    /**
     * Insert a toggle value to the storage.
     * @property userValue does a value is custom by a user or provided by the backed.
     * @property name toggle key.
     * @property value toggle value.
     * @property storageName storage name that will be stored in the database along with the value.
     */
    fun insertValue(userValue: Boolean, name: String, value: String, storageName: String)

    /**
     * Read a value from the storage in the sync mode.
     * @property name toggle key.
     * @property storageName storage name that will be stored in the database along with the value.
     * @return a meta value or a toggle value. `null` if there is no such value.
     */
    fun readValueFrom(userValue: Boolean, name: String, storageName: String): String?

    /**
     * Read a meta value from the storage in the sync mode.
     * @property name meta name.
     * @property storageName storage name that will be stored in the database along with the value.
     * @return a meta value or a toggle value. `null` if there is no such value.
     */
    fun readMeta(name: String, storageName: String): String?

    /**
     * Remove a value from the storage.
     * @property key meta name or a toggle key.
     * @property storageName storage name that will be stored in the database along with the value.
     */
    fun removeValue(key: String, storageName: String)

    /**
     * Remove a value from the storage.
     * @property userValue does a value is custom by a user or provided by the backed.
     * @property key meta name or a toggle key.
     * @property storageName storage name that will be stored in the database along with the value.
     */
    fun removeValue(userValue: Boolean, key: String, storageName: String)

    /**
     * Read all the stored values in the sync mode producing a list of pairs
     * (key -> value).
     * @return a list of pairs (key -> value).
     */
    fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>>

    /**
     * Clear all values in the storage.
     * @property storageName storage name that will be stored in the database along with the value.
     */
    fun clearAll(storageName: String)
}
