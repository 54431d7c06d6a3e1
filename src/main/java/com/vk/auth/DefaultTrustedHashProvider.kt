/*
 * Keeps one trusted hash across three stores: a legacy preferences file, a one-row SQLite table,
 * and the account data of an account-manager repository. When the provider is built, a task on the
 * given executor copies any legacy preferences value into the database and the account data, then
 * empties the preferences. Reads try preferences, then the database, then account data. Saves
 * write the account data and then the database. Only the migration task and clearAll lock the
 * provider's monitor. get and save run without the lock.
 */
package com.vk.auth

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import androidx.annotation.WorkerThread
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.main.TrustedHashProvider
import com.vk.core.extensions.getStringOrNull
import com.vk.dto.common.id.UserId
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.ExecutorService

/**
 * appContext is read lazily by each storage, and migrationExecutor is used only once, in init.
 */
internal class DefaultTrustedHashProvider(
    private val appContext: Context,
    migrationExecutor: ExecutorService
) : TrustedHashProvider {

    /**
     * Kotlin's default lazy is synchronized, so the migration thread and a caller thread share one
     * instance, which is created on first use rather than during construction.
     */
    private val databaseStorage: TrustedHashStorage by lazy {
        DatabaseTrustedHashStorage()
    }

    private val accountManagerStorage: TrustedHashStorage by lazy {
        AccountManagerTrustedHashStorage()
    }

    private val preferencesStorage: TrustedHashStorage by lazy {
        PreferencesTrustedHashStorage()
    }

    init {
        // Moves a hash left in the legacy preferences into the current storages
        migrationExecutor.execute {
            // Sharing this lock with clearAll makes the two run one after the other. If clearAll
            // runs first, the preferences are already empty and nothing is migrated.
            synchronized(this@DefaultTrustedHashProvider) {
                preferencesStorage.get()?.let { trustedHash ->
                    databaseStorage.write(trustedHash)
                    accountManagerStorage.write(trustedHash)
                    // Preferences are cleared only after both writes return. If a write throws,
                    // the legacy value stays and get() still returns it.
                    preferencesStorage.clear()
                }
            }
        }
    }

    @WorkerThread
    override fun clearAll() {
        synchronized(this@DefaultTrustedHashProvider) {
            preferencesStorage.clear()
            accountManagerStorage.clear()
            databaseStorage.clear()
        }
    }

    @WorkerThread
    override fun get(): String? {
        // Until the migration task has run, the legacy preferences value wins over newer stores.
        preferencesStorage.get()?.let {
            return it
        }
        // A database hit is copied into the account data on every read. For example, database "h1"
        // with an empty account hash leaves both holding "h1".
        databaseStorage.get()?.let { trustedHash ->
            accountManagerStorage.write(trustedHash)
            return trustedHash
        }
        // Reached when preferences and the database both yield null. A missing repository also
        // gives null here.
        return accountManagerStorage.get()
    }

    @WorkerThread
    override fun save(uid: UserId, trustedHash: String?) {
        // A null trustedHash is written as null to both stores rather than being skipped.
        accountManagerStorage.write(trustedHash)
        databaseStorage.write(trustedHash)
    }

    private interface TrustedHashStorage {

        fun get(): String?
        fun clear()
        fun write(trustedHash: String?)
    }

    /**
     * onUpgrade drops and recreates the table, so any stored hash is lost when VERSION changes.
     */
    private class DbHelper(context: Context) : SQLiteOpenHelper(
        context,
        Constants.DB_NAME,
        null,
        Constants.VERSION
    ) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL(Constants.SQL_DROP_TABLE)
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        object Constants : BaseColumns {

            const val DB_NAME = "2fa.db"
            const val VERSION = 1
            const val TABLE_NAME = "trusted_hashes"
            const val COLUMN_NAME_TRUSTED_HASH = "trusted_hash"
            const val SQL_DROP_TABLE = "DROP TABLE IF EXISTS $TABLE_NAME"
            /**
             * _ID is the primary key, and write always uses _ID 1, so the table holds at most one
             * row.
             */
            val SQL_CREATE_TABLE = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                ${BaseColumns._ID} INTEGER PRIMARY KEY,
                $COLUMN_NAME_TRUSTED_HASH TEXT
            ) """.trimIndent()
        }
    }

    private inner class DatabaseTrustedHashStorage : TrustedHashStorage {

        private val dbHelper: DbHelper by lazy { DbHelper(appContext) }

        /**
         * Only the first row is read. An empty table falls through to null.
         */
        private fun readTrustedHash(): String? {
            // The database stays open and is shared, so every read or write reuses it.
            dbHelper.readableDatabase.let { db ->
                db.query(
                    DbHelper.Constants.TABLE_NAME,
                    arrayOf(
                        BaseColumns._ID,
                        DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH
                    ),
                    null,
                    null,
                    null,
                    null,
                    null
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        return cursor.getStringOrNull(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH)
                    }
                }
            }
            return null
        }

        /**
         * Any query failure is logged and treated as no hash, so the provider moves on to the
         * account storage. clear and write have no such guard, so their errors propagate.
         */
        override fun get(): String? {
            return kotlin.runCatching {
                readTrustedHash()
            }.getOrElse {
                WebLogger.e(it)
                null
            }
        }

        override fun clear() {
            dbHelper.writableDatabase.let { db ->
                db.delete(
                    DbHelper.Constants.TABLE_NAME,
                    null,
                    null
                )
            }
        }

        override fun write(trustedHash: String?) {
            ContentValues().apply {
                // The fixed id makes replace overwrite the single row instead of adding another.
                put(BaseColumns._ID, 1)
                put(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH, trustedHash)
            }.also { values ->
                dbHelper.writableDatabase.let { db ->
                    db.replace(
                        DbHelper.Constants.TABLE_NAME,
                        null,
                        values
                    )
                }
            }
        }
    }

    private inner class PreferencesTrustedHashStorage : TrustedHashStorage {

        private val preferences: SharedPreferences by lazy {
            appContext.getSharedPreferences("2fa", Context.MODE_PRIVATE)
        }

        private val preferencesKey: String by lazy {
            "trusted_hash"
        }

        override fun get(): String? {
            return preferences.getString(preferencesKey, null)
        }

        /**
         * This clears the whole "2fa" preferences file, not only the trusted_hash key.
         */
        override fun clear() {
            preferences
                .edit()
                .clear()
                .apply()
        }

        /**
         * The provider never calls this, because preferences are only read and cleared.
         */
        override fun write(trustedHash: String?) {
            throw NotImplementedError("It is deprecated")
        }
    }

    private inner class AccountManagerTrustedHashStorage : TrustedHashStorage {

        /**
         * The repository may be null. In that case get returns null, and clear and write do
         * nothing.
         */
        private val repository = AccountManagerFactory().repository { appContext }

        override fun get(): String? {
            return repository
                ?.getAccountData()
                ?.trustedHash
        }

        override fun clear() {
            // This changes only the hash, and only when account data exists. copy keeps every
            // other field.
            repository
                ?.getAccountData()
                ?.copy(trustedHash = null)
                ?.let { repository.updateData(it) }
        }

        override fun write(trustedHash: String?) {
            repository
                ?.getAccountData()
                ?.copy(trustedHash = trustedHash)
                ?.let { repository.updateData(it) }
        }
    }
}
