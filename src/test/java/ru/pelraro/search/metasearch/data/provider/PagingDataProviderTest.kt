/*
 * Checks the paging state kept per result type. After 20 mail letters are counted, a paging
 * request starts at cursor 20 with a page size of 10, while a fresh request starts at 0. An empty
 * page passed to updateMoreAvailable, followed by updateChanged, is expected to stop further
 * loading.
 */
package ru.pelraro.search.metasearch.data.provider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType

class PagingDataProviderTest {

    /**
     * Builds a mail result with count letters, with ids m0, m1 and so on.
     */
    private fun mail(count: Int) = SearchResultData(
        "r1", "invoice", SearchResultType.MAIL, List(count) { SearchResult.MailLetter("m$it") }
    )

    @Test
    fun nextMailPageStartsAfterTheLettersHeldAndAnEmptyPageEndsPaging() {
        val provider = PagingDataProvider()
        provider.updateResultCount(mail(20))

        assertEquals(PagingData(cursor = 20, size = 10), provider.createPagingData(SearchResultType.MAIL, isPaging = true))
        assertEquals(PagingData(cursor = 0, size = 10), provider.createPagingData(SearchResultType.MAIL, isPaging = false))

        // A page of zero letters is what marks mail as having no more to load.
        provider.updateMoreAvailable(mail(0))
        provider.updateChanged(SearchResultType.MAIL, mail(20))
        assertFalse(provider.canLoadMore(SearchResultType.MAIL))
    }
}
