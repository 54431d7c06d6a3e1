/*
 * Extension helpers for Android SQLite: transactions and table dropping on SQLiteDatabase, row
 * readers on Cursor, and null- and type-aware binders on SQLiteStatement. Each Cursor reader that
 * walks rows or reads a single value closes the cursor in a finally block, so a cursor can be
 * consumed by only one of them. Name-based getters resolve the column through
 * getColumnIndexOrThrow, and the single-value helpers read column 0 of the first row. Binders turn
 * null into bindNull and Boolean into 1 or 0.
 */
package com.vk.core.extensions

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

/**
 * Runs dropAllTables, which opens its own transaction, so this nests that transaction inside
 * another one.
 */
fun SQLiteDatabase.dropAll(): Unit = execTransaction { dropAllTables() }

/**
 * Lists every table from sqlite_master and drops all except two, inside one transaction, so any
 * failed DROP rolls back all of them.
 */
fun SQLiteDatabase.dropAllTables(): Unit = execTransaction { database ->
    getAllTables()
        .filter {
            // sqlite_sequence is maintained by SQLite itself for AUTOINCREMENT, and
            // android_metadata is the Android locale table, so both are kept.
            when (it) {
                "android_metadata" -> false
                "sqlite_sequence" -> false
                else -> true
            }
        }
        .forEach { database.execSQL("DROP TABLE IF EXISTS $it") }
}

/**
 * Starts the transaction in non-exclusive (IMMEDIATE) mode. If action throws,
 * setTransactionSuccessful is skipped, so endTransaction rolls back and the exception propagates.
 * Otherwise the result is returned after the commit.
 */
fun <R> SQLiteDatabase.execTransaction(action: (SQLiteDatabase) -> R): R {
    beginTransactionNonExclusive()
    try {
        val result = action(this)
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/**
 * Applies transform to the first row only and throws NoSuchElementException when there are no
 * rows. The cursor is closed even if transform throws.
 */
inline fun <R> Cursor.first(transform: (Cursor) -> R): R {
    try {
        if (!moveToFirst()) throw NoSuchElementException("Cursor is empty")
        return transform(this)
    } finally {
        close()
    }
}

/**
 * Same as first, but an empty cursor yields null instead of throwing.
 */
inline fun <R> Cursor.firstOrNull(transform: (Cursor) -> R): R? {
    try {
        return if (moveToFirst()) {
            transform(this)
        } else {
            null
        }
    } finally {
        close()
    }
}

/**
 * Visits at most count rows. For example, with 5 rows and count 3, rows 0 to 2 are visited. A
 * count of zero or less visits none but still closes the cursor.
 */
inline fun Cursor.forEach(count: Int, action: (Cursor) -> Unit) {
    try {
        if (moveToFirst()) {
            var counter = 0
            while (!isAfterLast && counter < count) {
                action(this)
                moveToNext()
                counter++
            }
        }
    } finally {
        close()
    }
}

inline fun Cursor.forEach(action: (Cursor) -> Unit) {
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                action(this)
                moveToNext()
            }
        }
    } finally {
        close()
    }
}

/**
 * Cursor.count sizes the list up front. The cursor is opened before the try block, so only the
 * reading loop is covered by the close.
 */
fun SQLiteDatabase.getAllTables(): List<String> {
    val cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'")
    val result = ArrayList<String>(cursor.count)
    try {
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                result += cursor.getString(0)
                cursor.moveToNext()
            }
        }
    } finally {
        cursor.close()
    }
    return result
}

/**
 * Throws IllegalArgumentException when the column name is not in the result set, like every
 * name-based getter here.
 */
fun Cursor.getBlob(column: String): ByteArray {
    return getBlob(getColumnIndexOrThrow(column))
}

fun Cursor.getBlobOrNull(column: Int): ByteArray? {
    return if (isNull(column)) {
        null
    } else {
        getBlob(column)
    }
}

/**
 * Both the null check and the read resolve the column name separately.
 */
fun Cursor.getBlobOrNull(column: String): ByteArray? {
    return if (isNull(column)) {
        null
    } else {
        getBlob(column)
    }
}

/**
 * Any non-zero integer counts as true, so 2 and -1 both read as true.
 */
fun Cursor.getBoolean(columnIndex: Int): Boolean {
    return getInt(columnIndex) != 0
}

fun Cursor.getBoolean(column: String): Boolean {
    return getInt(getColumnIndexOrThrow(column)) != 0
}

fun Cursor.getBooleanOrNull(column: Int): Boolean? {
    return if (isNull(column)) {
        null
    } else {
        getInt(column) != 0
    }
}

fun Cursor.getBooleanOrNull(column: String): Boolean? {
    return if (isNull(column)) {
        null
    } else {
        getInt(getColumnIndexOrThrow(column)) != 0
    }
}

fun Cursor.getDouble(column: String): Double {
    return getDouble(getColumnIndexOrThrow(column))
}

fun Cursor.getFloat(column: String): Float {
    return getFloat(getColumnIndexOrThrow(column))
}

fun Cursor.getInt(column: String): Int {
    return getInt(getColumnIndexOrThrow(column))
}

/**
 * A SQL NULL yields null rather than a number, which lets callers tell a missing value from 0.
 */
fun Cursor.getIntOrNull(column: Int): Int? {
    return if (isNull(column)) null else getInt(column)
}

fun Cursor.getIntOrNull(column: String): Int? {
    return if (isNull(column)) null else getInt(column)
}

fun Cursor.getLong(column: String): Long {
    return getLong(getColumnIndexOrThrow(column))
}

fun Cursor.getLongOrNull(column: Int): Long? {
    return if (isNull(column)) {
        null
    } else {
        getLong(column)
    }
}

fun Cursor.getLongOrNull(column: String): Long? {
    return if (isNull(column)) {
        null
    } else {
        getLong(getColumnIndexOrThrow(column))
    }
}

fun Cursor.getString(column: String): String {
    return getString(getColumnIndexOrThrow(column))
}

fun Cursor.getStringOrNull(column: String): String? {
    return if (isNull(column)) {
        null
    } else {
        getString(getColumnIndexOrThrow(column))
    }
}

fun Cursor.isNotNull(column: Int): Boolean {
    return !isNull(column)
}

fun Cursor.isNotNull(column: String): Boolean {
    return !isNull(column)
}

fun Cursor.isNull(column: String): Boolean {
    return isNull(getColumnIndexOrThrow(column))
}

/**
 * Builds the whole list eagerly, sized by count, and closes the cursor afterwards. An exception
 * from transform loses the partial list.
 */
inline fun <R> Cursor.map(transform: (Cursor) -> R): List<R> {
    val list = ArrayList<R>(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                list += transform(this)
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return list
}

/**
 * Rows for which transform returns null are left out, so the list can be shorter than count.
 */
inline fun <R : Any> Cursor.mapNotNull(transform: (Cursor) -> R?): List<R> {
    val list = ArrayList<R>(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                transform(this)?.let(list::add)
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return list
}

fun SQLiteDatabase.rawQuery(sql: String): Cursor {
    return rawQuery(sql, null)
}

fun Cursor?.safeClose() {
    this?.close()
}

/**
 * Returns null both when there are no rows and when column 0 of the first row is NULL.
 */
fun Cursor.toBlob(): ByteArray? {
    return try {
        if (moveToFirst()) {
            getBlobOrNull(0)
        } else {
            null
        }
    } finally {
        close()
    }
}

/**
 * Has no isNull check, so here null means only that the cursor had no rows.
 */
fun Cursor.toBoolean(): Boolean? {
    return try {
        if (moveToFirst()) getInt(0) != 0 else null
    } finally {
        close()
    }
}

/**
 * defaultValue is used only for an empty cursor.
 */
fun Cursor.toBoolean(defaultValue: Boolean): Boolean {
    return toBoolean() ?: defaultValue
}

fun Cursor.toInt(defaultValue: Int): Int {
    return toInt() ?: defaultValue
}

fun Cursor.toInt(): Int? {
    return try {
        if (moveToFirst()) getInt(0) else null
    } finally {
        close()
    }
}

fun Cursor.toLong(defaultValue: Long): Long {
    return toLong() ?: defaultValue
}

fun Cursor.toLong(): Long? {
    return try {
        if (moveToFirst()) getLong(0) else null
    } finally {
        close()
    }
}

/**
 * keyTransform runs before valueTransform on each row. A repeated key overwrites the earlier
 * entry, so the map can hold fewer entries than count.
 */
inline fun <K, V> Cursor.toMap(keyTransform: (Cursor) -> K, valueTransform: (Cursor) -> V): Map<K, V> {
    val map = HashMap<K, V>(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                map[keyTransform(this)] = valueTransform(this)
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return map
}

/**
 * Reads count before closing, because the cursor cannot be queried after close.
 */
fun Cursor.toRowCount(): Int {
    val count = count
    close()
    return count
}

/**
 * SparseArray.put replaces an existing key, so the last row with a given key wins. The same holds
 * for the boolean and int variants below.
 */
inline fun <R> Cursor.toSparseArray(keyTransform: (Cursor) -> Int, valueTransform: (Cursor) -> R): SparseArray<R> {
    val array = SparseArray<R>(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                array.put(keyTransform(this), valueTransform(this))
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return array
}

inline fun Cursor.toSparseBooleanArray(
    keyTransform: (Cursor) -> Int,
    valueTransform: (Cursor) -> Boolean
): SparseBooleanArray {
    val array = SparseBooleanArray(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                array.put(keyTransform(this), valueTransform(this))
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return array
}

inline fun Cursor.toSparseIntArray(
    keyTransform: (Cursor) -> Int,
    valueTransform: (Cursor) -> Int
): SparseIntArray {
    val array = SparseIntArray(count)
    try {
        if (moveToFirst()) {
            while (!isAfterLast) {
                array.put(keyTransform(this), valueTransform(this))
                moveToNext()
            }
        }
    } finally {
        close()
    }
    return array
}

/**
 * Falls back to defaultValue when there are no rows or when column 0 of the first row is NULL. The
 * parameter keeps it distinct from Any.toString().
 */
fun Cursor.toString(defaultValue: String): String {
    return asString() ?: defaultValue
}

fun Cursor.asString(): String? {
    return try {
        if (moveToFirst()) {
            getString(0)
        } else {
            null
        }
    } finally {
        close()
    }
}

fun SQLiteStatement.bindBlobOrNull(index: Int, value: ByteArray?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindBlob(index, value)
    }
}

/**
 * Stores true as 1 and false as 0, matching getBoolean, which reads any non-zero value as true.
 */
fun SQLiteStatement.bindLong(index: Int, value: Boolean) {
    bindLong(index, if (value) 1L else 0L)
}

/**
 * Widens the Int to Long, because SQLiteStatement binds only Long integers.
 */
fun SQLiteStatement.bindLong(index: Int, value: Int) {
    bindLong(index, value.toLong())
}

fun SQLiteStatement.bindLongOrNull(index: Int, value: Boolean?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindLong(index, value)
    }
}

fun SQLiteStatement.bindLongOrNull(index: Int, value: Int?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindLong(index, value)
    }
}

fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindLong(index, value)
    }
}

fun SQLiteStatement.bindStringOrNull(index: Int, value: String?) {
    if (value == null) {
        bindNull(index)
    } else {
        bindString(index, value)
    }
}

/**
 * Gives block a lazy sequence over the rows and closes the cursor afterwards, unless the sequence
 * already closed it when the rows ran out. Each element is the same Cursor object moved to the
 * next row, so values must be read while that element is being processed. The sequence cannot be
 * iterated after block returns.
 */
fun <T> Cursor.asSafeSequence(block: Sequence<Cursor>.() -> T): T {
    return try {
        block(asSequence())
    } finally {
        if (!isClosed) {
            close()
        }
    }
}

// Yields the cursor once per row; closes it when rows run out or on error.
private fun Cursor.asSequence(): Sequence<Cursor> {
    // The seed function moves to the first row and the next function moves one row on. Returning
    // null ends generateSequence, so an empty cursor yields an empty sequence that is already
    // closed.
    return generateSequence(seedFunction = {
        return@generateSequence try {
            if (moveToFirst()) {
                this
            } else {
                close()
                null
            }
        } catch (throwable: Throwable) {
            // The cursor is closed before rethrowing, so a failing move does not leave it open
            // even when the sequence is used outside asSafeSequence.
            close()
            throw throwable
        }
    }, nextFunction = {
        return@generateSequence try {
            if (moveToNext()) {
                this
            } else {
                close()
                null
            }
        } catch (throwable: Throwable) {
            close()
            throw throwable
        }
    })
}
