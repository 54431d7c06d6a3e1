/*
 * Runs the offline mail search over an in-memory SQLite table filled through a SQLiteOpenHelper.
 * The table is registered with SearchCacheDelegate as an entity that returns _id and searches
 * theme_index as full text. The mapper turns each row's _id into a letter and adds an account
 * condition, and the controller does nothing. Queries go through MailOfflineCache.get with a key
 * that holds the words, paging, filters and sort text.
 */
package ru.pelraro.search.offlinecache

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.MailOfflineCacheDelegateImpl
import ru.pelraro.search.offline.SearchCacheDelegate
import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.EntityInfo
import ru.pelraro.search.offline.data.QueryFilter
import ru.pelraro.search.offline.data.StringFilter
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource
import ru.pelraro.search.offlinesearch.DBConfigCreator

/**
 * The offline mail search over the mail database: every word must be in a full-text field, the
 * filters' conditions hold, the order and the page size are kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailOfflineCacheTest {

    /**
     * A null database name makes SQLiteOpenHelper open an in-memory database; onCreate runs the
     * first time writableDatabase is used.
     */
    private val helper = object : SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Column names must match the entity info and the mapper: id as the key, _id returned,
            // theme_index searched, account filtered.
            db.execSQL("CREATE TABLE mail_message (id INTEGER PRIMARY KEY, _id TEXT, account TEXT, date INTEGER, theme_index TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private val mapper = object : MailMessageMapper {
        // A row without an _id value maps to null.
        override fun toMailLetter(fieldValues: MutableMap<String, String>) = fieldValues["_id"]?.let { SearchResult.MailLetter(it) }

        // The same account condition is returned whatever filter data is passed in.
        override fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter> =
            listOf(StringFilter("account", "a@mail.example"))
    }

    private val controller = object : MailController {
        override suspend fun syncLocalChanges() = Unit

        override suspend fun saveMailMessages(messageDtos: List<SearchResult.MailLetter>) = Unit
    }

    @Test
    fun findsLettersByWordsAndFilters() = runBlocking {
        // Row 3 has both words but a different account and row 4 lacks world, so only rows 1 and 2
        // should match; date DESC puts 2 (300) before 1 (100).
        insert("1", "a@mail.example", 100, "hello big world")
        insert("2", "a@mail.example", 300, "world says hello")
        insert("3", "b@mail.example", 200, "hello world")
        insert("4", "a@mail.example", 400, "hello there")
        // Registers the table as a searchable entity backed by the helper's database, in which the
        // rows were just inserted.
        SearchCacheDelegate.registerEntity(object : DatabaseProvider {
            override fun getDatabasePath() = "memory"

            override fun getConnectionSource() = CustomSqliteConnectionSource(helper)
        }, EntityInfo("mail_message", "id", listOf(
            DBConfigCreator.FieldInfo("_id"),
            DBConfigCreator.FieldInfo("theme_index", shouldReturnValue = false, shouldUseFts = true)
        )))
        val cache = MailOfflineCache(MailOfflineCacheDelegateImpl(mapper, controller, EmptyLogger()))
        val filters = MailFiltersData("", MailFiltersData.SearchType.ALL, false, false, false, null, null, null, null)

        // Words match regardless of case, order or adjacency: World HELLO finds row 2, "world says
        // hello", and row 1, "hello big world".
        val found = cache.get(MailCache.MailCacheKey("World HELLO", PagingData(0, 5), filters, "date DESC"))
        assertEquals(listOf("2", "1"), found?.map { it.id })
        // A page size of 1 keeps only the first row in date order.
        val firstOnly = cache.get(MailCache.MailCacheKey("hello world", PagingData(0, 1), filters, "date DESC"))
        assertEquals(listOf("2"), firstOnly?.map { it.id })
        // A word found in no row, null filters and an order text that is more than a column and
        // direction are expected to give null rather than an empty list.
        assertNull(cache.get(MailCache.MailCacheKey("nothing", PagingData(0, 5), null, "date; DROP TABLE mail_message")))
    }

    /**
     * Writes through the same helper the entity is registered with, so the search sees these rows.
     */
    private fun insert(id: String, account: String, date: Long, theme: String) {
        helper.writableDatabase.insert("mail_message", null, ContentValues().apply {
            put("_id", id)
            put("account", account)
            put("date", date)
            put("theme_index", theme)
        })
    }
}
