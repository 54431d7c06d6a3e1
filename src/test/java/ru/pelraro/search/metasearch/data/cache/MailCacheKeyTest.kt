/*
 * Checks equality of mail cache keys as used in a hash map. Keys that differ only in paging and
 * sort text are expected to find the same entry, while a change in the unread filter makes the
 * keys unequal.
 */
package ru.pelraro.search.metasearch.data.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData

class MailCacheKeyTest {

    private fun filters(isUnread: Boolean) = MailFiltersData(
        "invoice", MailFiltersData.SearchType.FROM, false, false, isUnread, null, null, null, null
    )

    @Test
    fun pagesOfOneSearchShareTheEntryButOtherFiltersDoNot() {
        val cache = hashMapOf(MailCache.MailCacheKey("invoice", PagingData(0, 10), filters(false), "date") to "page")

        // Cursor 10 instead of 0 and sort from instead of date still find the entry, so neither
        // can take part in equals or hashCode.
        assertEquals("page", cache[MailCache.MailCacheKey("invoice", PagingData(10, 10), filters(false), "from")])
        // Only the unread flag differs here, and that is enough to make the keys unequal.
        assertNotEquals(
            MailCache.MailCacheKey("invoice", PagingData(0, 10), filters(false), "date"),
            MailCache.MailCacheKey("invoice", PagingData(0, 10), filters(true), "date")
        )
    }
}
