package ru.pelraro.search.offline.configurator

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.data.QueryFilter

/**
 * Translates between the offline search index and mail: a found row's field values to a letter
 * (null when the row can't be mapped), and the user's search filters to index filters.
 */
interface MailMessageMapper {
    fun toMailLetter(fieldValues: MutableMap<String, String>): SearchResult.MailLetter?

    fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter>
}
