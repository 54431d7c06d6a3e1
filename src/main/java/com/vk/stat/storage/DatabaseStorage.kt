/*
 * Keeps pending events in an events table, each row tagged with its importance, product flag,
 * platform, the strategy's version tag at save time and its JSON text. restore reads up to 100 of
 * the oldest matching rows and splits them into sendable events and obsolete ids. remove deletes
 * both sets, so callers restore, send, then remove with the same StorageData. A states table holds
 * one serialized EventState per product flag and platform.
 */
package com.vk.stat.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vk.stat.storage.state.EventStateStorage
import com.vk.stat.storage.state.StateWrapper
import com.vk.stat.strategy.ObsoleteEventsStrategy
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform

/**
 * SQLite storage of the events waiting to be sent and of the event state of each platform. Each
 * event keeps the version tag it was made under; one the strategy calls obsolete is not sent
 * again but removed.
 */
class DatabaseStorage(
    context: Context,
    private val obsoleteEventsStrategyProvider: () -> ObsoleteEventsStrategy
) : Storage, EventStateStorage {

    /**
     * SQLiteOpenHelper opens the file on the first readableDatabase or writableDatabase call, and
     * runs onCreate only when the database is new.
     */
    private val helper = object : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // With AUTOINCREMENT each new id is larger than any used before, so ordering by id in
            // restore returns events in save order.
            db.execSQL(
                "CREATE TABLE $EVENTS ($ID INTEGER PRIMARY KEY AUTOINCREMENT, $IMPORTANT INTEGER NOT NULL, " +
                    "$PRODUCT INTEGER NOT NULL, $PLATFORM TEXT NOT NULL, $VERSION TEXT NOT NULL, $DATA TEXT NOT NULL)"
            )
            // The composite key allows one row per product flag and platform, which lets
            // saveState's CONFLICT_REPLACE overwrite that row instead of adding another.
            db.execSQL(
                "CREATE TABLE $STATES ($PRODUCT INTEGER NOT NULL, $PLATFORM TEXT NOT NULL, $DATA TEXT NOT NULL, " +
                    "PRIMARY KEY ($PRODUCT, $PLATFORM))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /**
     * Lazy, so the provider is first called on the first save or restore, not when the storage is
     * built.
     */
    private val strategy: ObsoleteEventsStrategy by lazy { obsoleteEventsStrategyProvider() }

    override fun save(important: Boolean, isProduct: Boolean, eventData: EventData) {
        helper.writableDatabase.insert(EVENTS, null, ContentValues().apply {
            put(IMPORTANT, important.toInt())
            put(PRODUCT, isProduct.toInt())
            put(PLATFORM, eventData.platform.value)
            // The tag in force at save time; restore later asks the strategy whether this tag
            // makes the event obsolete.
            put(VERSION, strategy.currentVersionTag.value)
            put(DATA, eventData.data)
        })
    }

    override fun restore(important: Boolean, isProduct: Boolean, platform: Platform): Storage.StorageData {
        val data = mutableListOf<JsonObject>()
        val indexes = mutableListOf<Int>()
        val obsolete = mutableListOf<Int>()
        var rows = 0
        helper.readableDatabase.query(
            EVENTS, arrayOf(ID, VERSION, DATA),
            "$IMPORTANT = ? AND $PRODUCT = ? AND $PLATFORM = ?",
            arrayOf(important.toInt().toString(), isProduct.toInt().toString(), platform.value),
            null, null, "$ID ASC", BATCH_SIZE.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                rows++
                val id = cursor.getInt(0)
                // Obsolete rows are collected by id without being parsed, yet they still count
                // toward the 100-row batch, so a batch may hold fewer than 100 sendable events.
                if (strategy.haveToRemoveEvent(cursor.getString(1))) {
                    obsolete.add(id)
                } else {
                    indexes.add(id)
                    data.add(JsonParser.parseString(cursor.getString(2)).asJsonObject)
                }
            }
        }
        // The last flag is true when the query filled a whole batch, a sign that more rows may
        // wait. Example: 100 matching rows give true, and so does a store holding exactly 100; 99
        // give false.
        return Storage.StorageData(data, indexes, obsolete, rows == BATCH_SIZE)
    }

    override fun remove(important: Boolean, isProduct: Boolean, data: Storage.StorageData) {
        // Both the sent ids and the obsolete ids are deleted; a null list counts as empty, and
        // when both are empty the database is not touched.
        val ids = data.indexes.orEmpty() + data.obsoleteIndexes.orEmpty()
        if (ids.isEmpty()) return
        val db = helper.writableDatabase
        // One transaction makes the deletes of a batch take effect all together or not at all.
        db.beginTransaction()
        try {
            ids.forEach { db.delete(EVENTS, "$ID = ?", arrayOf(it.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Removes the events of every platform for this importance and product flag.
     */
    override fun removeAll(important: Boolean, isProduct: Boolean) {
        helper.writableDatabase.delete(
            EVENTS, "$IMPORTANT = ? AND $PRODUCT = ?",
            arrayOf(important.toInt().toString(), isProduct.toInt().toString())
        )
    }

    override fun clear() {
        helper.writableDatabase.delete(EVENTS, null, null)
    }

    /** The state saved last for any of [platforms], or a fresh one. */
    override fun restoreState(isProduct: Boolean, platforms: List<Platform>): EventState {
        // Platforms are tried in the order given, and the first one with a saved row wins.
        // Example: for [A, B] with only B saved, B's state is returned.
        for (platform in platforms) {
            helper.readableDatabase.query(
                STATES, arrayOf(DATA), "$PRODUCT = ? AND $PLATFORM = ?",
                arrayOf(isProduct.toInt().toString(), platform.value), null, null, null
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    val json = JsonParser.parseString(cursor.getString(0)).asJsonObject
                    return StateWrapper.fromJson(json).toEventState()
                }
            }
        }
        // No platform had a row, so a fresh EventState with its defaults is returned.
        return EventState()
    }

    override fun saveState(state: EventState, isProduct: Boolean, platform: Platform) {
        helper.writableDatabase.insertWithOnConflict(STATES, null, ContentValues().apply {
            put(PRODUCT, isProduct.toInt())
            put(PLATFORM, platform.value)
            put(DATA, StateWrapper.toJson(state.wrap()))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun removeState(isProduct: Boolean) {
        helper.writableDatabase.delete(STATES, "$PRODUCT = ?", arrayOf(isProduct.toInt().toString()))
    }

    /**
     * SQLite has no boolean type, so flags are stored as 1 and 0 and passed to queries as "1" and
     * "0".
     */
    private fun Boolean.toInt() = if (this) 1 else 0

    private companion object {
        const val DB_NAME = "vk_stat.db"
        const val DB_VERSION = 1
        /**
         * The largest number of rows one restore reads.
         */
        const val BATCH_SIZE = 100
        const val EVENTS = "events"
        const val STATES = "states"
        const val ID = "id"
        const val IMPORTANT = "important"
        const val PRODUCT = "product"
        const val PLATFORM = "platform"
        const val VERSION = "version"
        const val DATA = "data"
    }
}
