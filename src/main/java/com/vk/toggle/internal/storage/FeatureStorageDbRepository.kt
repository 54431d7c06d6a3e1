/*
 * Persists feature meta values and toggle values in an SQLite database with three tables of the
 * same shape, meta, app_values and user_values, where each row is keyed by its name together with
 * a storage name. The database is opened lazily on first use, and if opening fails the file is
 * deleted and opened again. Reads run on the caller's thread, while inserts and removals are
 * posted to the executor from writeExecutorProvider, so a read issued right after a write may not
 * yet see it. The userValue flag picks the user or app table.
 */
package com.vk.toggle.internal.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.vk.core.extensions.safeClose
import com.vk.log.L
import java.util.concurrent.Executor

/**
 * Implementation of [SQLiteOpenHelper] that stores meta values and
 * user and application toggle values, each row tagged with a storage name.
 * Writes run on the executor from [writeExecutorProvider], reads run synchronously.
 */
internal class FeatureStorageDbRepository(
    private val context: Context,
    private val storageName: String,
    private val writeExecutorProvider: () -> Executor
) : SQLiteOpenHelper(context, storageName, null, FEATURE_DB_VERSION), FeatureRepository {
    /**
     * Read db once or in case of db error reset and read db again
     */
    private val database = lazy(FeatureStorageDbRepository::class.java) {
        // The lock is the class object, shared by all instances. If the second writableDatabase
        // call also throws, the exception leaves the lazy uninitialized and the next getDatabase
        // call runs this whole sequence again.
        try {
            writableDatabase
        } catch (ex: SQLiteException) {
            L.e(ex)
            try {
                // Closing before deleting the file; each failure here is only logged so the reopen
                // below still runs.
                close()
            } catch (ex: Throwable) {
                L.e(ex)
            }
            try {
                // Here the property storageName names the database file, unlike the storageName
                // parameters of the methods below, which only tag rows.
                context.getDatabasePath(storageName).delete()
            } catch (ex: Throwable) {
                L.e(ex)
            }
            writableDatabase
        }
    }
    /**
     * Resolved on the first write request and then reused.
     */
    private val writeExecutor = lazy { writeExecutorProvider() }
    private fun getDatabase() = database.value

    override fun onCreate(db: SQLiteDatabase?) {
        if (db != null) {
            // table for meta values
            db.execSQL("DROP TABLE IF EXISTS $META_TABLE_NAME")
            // UNIQUE on name and storage name with ON CONFLICT REPLACE makes every insert an
            // upsert: inserting ("a", "1", "s") then ("a", "2", "s") leaves one row with value
            // "2".
            db.execSQL(
                "CREATE TABLE $META_TABLE_NAME (" +
                    "$ID_COLUMN_NAME INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$NAME_COLUMN_NAME text NOT NULL, " +
                    "$VALUE_COLUMN_NAME text NOT NULL, " +
                    "$STORAGE_COLUMN_NAME text NOT NULL, " +
                    "UNIQUE($NAME_COLUMN_NAME, $STORAGE_COLUMN_NAME) ON CONFLICT REPLACE)"
            )

            // app feature values table
            db.execSQL("DROP TABLE IF EXISTS $APP_VALUE_TABLE_NAME")
            // Same shape and upsert rule as the meta table; holds values written with userValue
            // false.
            db.execSQL(
                "CREATE TABLE $APP_VALUE_TABLE_NAME (" +
                    "$ID_COLUMN_NAME INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$NAME_COLUMN_NAME text NOT NULL, " +
                    "$VALUE_COLUMN_NAME text NOT NULL, " +
                    "$STORAGE_COLUMN_NAME text NOT NULL, " +
                    "UNIQUE($NAME_COLUMN_NAME, $STORAGE_COLUMN_NAME) ON CONFLICT REPLACE)"
            )

            // user feature values table
            db.execSQL("DROP TABLE IF EXISTS $USER_VALUE_TABLE_NAME")
            // Holds values written with userValue true.
            db.execSQL(
                "CREATE TABLE $USER_VALUE_TABLE_NAME (" +
                    "$ID_COLUMN_NAME INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$NAME_COLUMN_NAME text NOT NULL, " +
                    "$VALUE_COLUMN_NAME text NOT NULL, " +
                    "$STORAGE_COLUMN_NAME text NOT NULL, " +
                    "UNIQUE($NAME_COLUMN_NAME, $STORAGE_COLUMN_NAME) ON CONFLICT REPLACE)"
            )
        }
    }

    /**
     * Any version change drops all three tables, discarding every stored meta and toggle value.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    override fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        val table = tableFor(userValue)
        // Returns only rows tagged with the given storage name, in the order SQLite yields them,
        // and an empty list when none match.
        val cursor =
            getDatabase()
                .rawQuery(
                    "SELECT $table.$NAME_COLUMN_NAME, $table.$VALUE_COLUMN_NAME FROM $table " +
                            " WHERE $STORAGE_COLUMN_NAME = ?",
                    arrayOf(storageName)
                )
        try {
            while (cursor.moveToNext()) {
                result.add(
                    Pair(cursor.getString(0), cursor.getString(1))
                )
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.safeClose()
        }
        return result
    }

    /**
     * LIMIT 1 is a guard, since the unique constraint already allows at most one row per name and
     * storage name; null means no row matched.
     */
    private fun queryValue(table: String, name: String, storageName: String): String? {
        val cursor = getDatabase()
            .rawQuery(
                "SELECT ${table}.$VALUE_COLUMN_NAME" +
                    " FROM ${table}" +
                    " WHERE $NAME_COLUMN_NAME = ?" +
                    " AND $STORAGE_COLUMN_NAME = ?" +
                    " LIMIT 1",
                arrayOf(name, storageName)
            )
        return try {
            if (cursor.moveToFirst()) {
                cursor.getString(0)
            } else {
                null
            }
        } finally {
            cursor.safeClose()
        }
    }

    private fun tableFor(userValue: Boolean): String {
        return if (userValue) USER_VALUE_TABLE_NAME else APP_VALUE_TABLE_NAME
    }

    private fun clearStorage(storageName: String) {
        val db = getDatabase()
        // All three deletes commit together; if any throws, endTransaction runs without
        // setTransactionSuccessful and the whole clear rolls back.
        db.beginTransactionNonExclusive()
        try {
            db.delete(META_TABLE_NAME, "$STORAGE_COLUMN_NAME = ?", arrayOf(storageName))
            db.delete(USER_VALUE_TABLE_NAME, "$STORAGE_COLUMN_NAME = ?", arrayOf(storageName))
            db.delete(APP_VALUE_TABLE_NAME, "$STORAGE_COLUMN_NAME = ?", arrayOf(storageName))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun deleteValue(key: String, storageName: String) {
        val db = getDatabase()
        db.beginTransactionNonExclusive()
        try {
            // Deletes the key from both toggle tables in one transaction; the meta table is not
            // touched.
            db.delete(USER_VALUE_TABLE_NAME, "$NAME_COLUMN_NAME = ? AND $STORAGE_COLUMN_NAME = ?", arrayOf(key, storageName))
            db.delete(APP_VALUE_TABLE_NAME, "$NAME_COLUMN_NAME = ? AND $STORAGE_COLUMN_NAME = ?", arrayOf(key, storageName))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun insertRow(tableName: String, name: String, value: String, storageName: String) {
        val db = getDatabase()
        db.insert(
            tableName,
            null,
            ContentValues().apply {
                put(NAME_COLUMN_NAME, name)
                put(VALUE_COLUMN_NAME, value)
                put(STORAGE_COLUMN_NAME, storageName)
            }
        )
    }

    private fun deleteValueFromTable(userValue: Boolean, key: String, storageName: String) {
        val table = tableFor(userValue)
        getDatabase().delete(table, "$NAME_COLUMN_NAME = ? AND $STORAGE_COLUMN_NAME = ?", arrayOf(key, storageName))
    }

    /**
     * Returns before the row is written; the write happens whenever the executor runs it, and its
     * order relative to other writes depends on that executor.
     */
    private fun insertRowAsync(table: String, name: String, value: String, storageName: String) {
        getWriteExecutor().execute {
            insertRow(table, name, value, storageName)
        }
    }

    private fun getWriteExecutor() = writeExecutor.value

    /**
     * Removes every row of this storage name from all three tables; rows of other storage names in
     * the same file are kept.
     */
    override fun clearAll(storageName: String) {
        getWriteExecutor().execute { clearStorage(storageName) }
    }

    override fun insertMeta(name: String, value: String, storageName: String) {
        insertRowAsync(META_TABLE_NAME, name, value, storageName)
    }

    override fun insertValue(userValue: Boolean, name: String, value: String, storageName: String) {
        insertRowAsync(tableFor(userValue), name, value, storageName)
    }

    /**
     * Runs synchronously on the caller's thread and may be the call that first opens the database.
     */
    override fun readMeta(name: String, storageName: String): String? {
        return queryValue(META_TABLE_NAME, name, storageName)
    }

    override fun readValueFrom(userValue: Boolean, name: String, storageName: String): String? {
        return queryValue(tableFor(userValue), name, storageName)
    }

    override fun removeValue(key: String, storageName: String) {
        getWriteExecutor().execute { deleteValue(key, storageName) }
    }

    override fun removeValue(userValue: Boolean, key: String, storageName: String) {
        getWriteExecutor().execute { deleteValueFromTable(userValue, key, storageName) }
    }

    companion object {
        /**
         * Raising this version makes onUpgrade wipe the existing data.
         */
        private const val FEATURE_DB_VERSION = 1
        private const val META_TABLE_NAME = "meta"
        private const val NAME_COLUMN_NAME = "name"
        private const val VALUE_COLUMN_NAME = "value"
        private const val STORAGE_COLUMN_NAME = "storage_name"
        private const val ID_COLUMN_NAME = "id"
        private const val APP_VALUE_TABLE_NAME = "app_values"
        private const val USER_VALUE_TABLE_NAME = "user_values"
    }
}
