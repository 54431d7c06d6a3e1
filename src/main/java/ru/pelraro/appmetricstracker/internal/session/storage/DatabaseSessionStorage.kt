/*
 * Stores metric bundles in a private SQLite table whose rows hold an autoincrement id, a type tag
 * and the bundle's params as Gson JSON. init must run first to open the database and create the
 * table. Writes go through saveMetric and updateSingleMetric, and reads rebuild MetricBundle
 * objects from the rows with a matching tag.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

internal class DatabaseSessionStorage(
    private val context: Context
) {
    /**
     * Taken by init, saveMetric, updateSingleMetric and clear; the read methods query without it.
     */
    private val mutex = Mutex()
    /**
     * Assigned only in init, so a query method called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: SQLiteDatabase
    private var gson: Gson = GsonBuilder().create()
    /**
     * Captures the generic Map type so Gson yields a map; by Gson's default, numbers come back as
     * Double, so a saved count of 3 loads as 3.0.
     */
    private val paramsType = object : TypeToken<Map<String, Any?>>() {}.type
    var isInitialized: Boolean = false
        private set

    internal suspend fun init() = mutex.withLock {
        database = context.openOrCreateDatabase(APP_METRIC_DATABASE, Context.MODE_PRIVATE, null)

        // IF NOT EXISTS lets init run on later launches without dropping stored rows.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS $TABLE_APP_METRICS(
                $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT,
                $COLUMN_TAG TEXT,
                $COLUMN_PARAMS TEXT
            )
            """.trimIndent()
        )
        isInitialized = true
    }

    fun getMetricTypes(): Set<String> {
        val query = """
            SELECT DISTINCT	$COLUMN_TAG FROM $TABLE_APP_METRICS
        """.trimIndent()
        val metricTypes = mutableSetOf<String>()
        val cursor = database.rawQuery(query, null)

        // An empty table leaves moveToFirst false and returns an empty set.
        if (cursor.moveToFirst()) {
            val tag = cursor.getColumnIndex(COLUMN_TAG)
            do {
                val type = cursor.getString(tag)
                metricTypes.add(type)
            } while (cursor.moveToNext())
        }

        cursor.close()

        return metricTypes
    }

    suspend fun loadMetrics(metricType: String): List<MetricBundle> {
        val query = """
            SELECT * FROM $TABLE_APP_METRICS WHERE $COLUMN_TAG=?
        """.trimIndent()
        val cursor = database.rawQuery(query, arrayOf(metricType))

        val metrics = mutableListOf<MetricBundle>()

        if (cursor.moveToFirst()) {
            val id = cursor.getColumnIndex(COLUMN_ID)
            val tag = cursor.getColumnIndex(COLUMN_TAG)
            val params = cursor.getColumnIndex(COLUMN_PARAMS)
            do {
                val rowId = cursor.getLong(id)
                val rowTag = cursor.getString(tag)
                val paramRow = cursor.getString(params)
                // Decodes the JSON written by saveMetric or updateSingleMetric back into the
                // params map.
                val paramsMap: Map<String, Any> = gson.fromJson(paramRow, paramsType)
                metrics.add(MetricBundle.Write(rowId, rowTag, paramsMap).build())
            } while (cursor.moveToNext())
        }

        cursor.close()
        return metrics
    }

    suspend fun findSingleMetric(
        metricType: String,
        filter: (MetricBundle) -> Boolean
    ): MetricBundle? = loadMetrics(metricType).find(filter)

    /**
     * Throws NoSuchElementException when no row has this tag.
     */
    suspend fun getSingleMetric(metricType: String): MetricBundle = loadMetrics(metricType).first()

    suspend fun saveMetric(bundle: MetricBundle): Long = mutex.withLock {
        val values = ContentValues().apply {
            put(COLUMN_TAG, bundle.getMetricType())
            put(COLUMN_PARAMS, gson.toJson(bundle.getParams()))
        }
        // Returns the new row id, or -1 when the insert fails.
        database.insert(TABLE_APP_METRICS, null, values)
    }

    suspend fun updateSingleMetric(metric: MetricBundle) = mutex.withLock {
        // Only params change; the row's tag and id stay as stored.
        val updateQuery = "UPDATE $TABLE_APP_METRICS SET $COLUMN_PARAMS=? WHERE $COLUMN_ID=${metric.getMetricId()}"
        val params = gson.toJson(metric.getParams())
        database.execSQL(updateQuery, arrayOf(params))
        return@withLock
    }

    /**
     * Removes every row but keeps the table, and AUTOINCREMENT keeps later ids above those already
     * used.
     */
    suspend fun clear() = mutex.withLock {
        val clearQuery = """
            DELETE FROM $TABLE_APP_METRICS
        """.trimIndent()
        database.execSQL(clearQuery)
    }
}

private const val APP_METRIC_DATABASE = "app_metrics.db"
private const val TABLE_APP_METRICS = "AppMetrics"
private const val COLUMN_ID = "id"
private const val COLUMN_TAG = "type"
private const val COLUMN_PARAMS = "params"
