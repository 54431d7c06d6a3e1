package ru.pelraro.search.metasearch.ui.search

import android.content.Context
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

/**
 * Turns an answer of the search into the rows of the list, per kind of search: the tabs, the
 * query correction, the mail filters and the letters, the history. The result model holds
 * history entries, letters and the correction; the other kinds of rows come with the answers that
 * carry them.
 */
internal class SearchResultUiMapper(
    private val context: Context,
    private val urlsBuilder: UrlsBuilder,
    private val utils: Utils,
    private val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper,
    private val viewUtils: ViewUtils,
    private val contactsCallsCallback: ContactsCallsCallback?,
    private val launchModeManager: LaunchModeManager,
    private val verticalController: VerticalController,
    private val multiselectController: MailMultiselectController
) {

    fun mapHistory(result: SearchResultData): List<SearchResultUi> =
        result.results.filterIsInstance<SearchResult.History>().map { history ->
            SearchResultUi.History(history.query, history.type, isClickable = true, isLoading = false)
        }

    /**
     * The tabs, the correction, the contacts found under their header, then the first letters under
     * theirs and a button to all of them.
     */
    fun mapFull(result: SearchResultData, query: String, openedFrom: OpenedFrom): List<SearchResultUi> {
        val rows = ArrayList<SearchResultUi>()
        rows.add(SearchResultUi.Verticals)
        rows.addAll(spellcheckerRows(result))
        val letters = letters(result)
        val contacts = contacts(result, query)
        if (contacts.isNotEmpty()) {
            rows.add(SearchResultUi.HeaderResult(R.string.superappsearch_verticals_contacts, SearchResultUi.HeaderResult.Type.CONTACTS))
            rows.addAll(contacts)
        }
        if (letters.isEmpty()) {
            if (contacts.isEmpty()) rows.add(SearchResultUi.NoLettersAndContacts)
        } else {
            rows.add(SearchResultUi.HeaderResult(R.string.superappsearch_verticals_letters, SearchResultUi.HeaderResult.Type.MAIL))
            rows.addAll(letters.take(FULL_LETTERS_COUNT))
            if (letters.size > FULL_LETTERS_COUNT) {
                rows.add(SearchResultUi.SearchButton(SearchResultUi.SearchButton.Type.SHOW_LETTERS))
            }
        }
        return rows
    }

    /** The tabs, the filters, the correction and every letter found. */
    fun mapMail(result: SearchResultData, query: String): List<SearchResultUi> {
        val rows = ArrayList<SearchResultUi>()
        rows.add(SearchResultUi.Verticals)
        rows.add(SearchResultUi.MailFilters)
        rows.addAll(spellcheckerRows(result))
        val letters = letters(result)
        if (letters.isEmpty()) rows.add(SearchResultUi.NoLettersAndContacts) else rows.addAll(letters)
        return rows
    }

    /** The tabs, the correction and every contact found, by name with its address under it. */
    fun mapContacts(result: SearchResultData, query: String, openedFrom: OpenedFrom): List<SearchResultUi> =
        verticalRows(result) + contacts(result, query)

    private fun contacts(result: SearchResultData, query: String): List<SearchResultUi.Contact> =
        result.results.filterIsInstance<SearchResult.Contact>().map {
            SearchResultUi.Contact(it.id, it.name, it.email, it.email, "email", "", SearchResultUi.Contact.Type.RESULT, false, query)
        }

    fun mapSites(result: SearchResultData): List<SearchResultUi> = verticalRows(result)

    fun mapCloud(result: SearchResultData, query: String): List<SearchResultUi> = verticalRows(result)

    /** Suggests show the letters' history entries as completions while typing, then the contacts found. */
    fun mapSuggests(result: SearchResultData, query: String, openedFrom: OpenedFrom): List<SearchResultUi> =
        result.results.filterIsInstance<SearchResult.History>().map { history ->
            SearchResultUi.TextSuggest(history.query, query, null)
        } + result.results.filterIsInstance<SearchResult.Contact>().map {
            SearchResultUi.Contact(it.id, it.name, it.email, it.email, "email", "", SearchResultUi.Contact.Type.CONTACT_SUGGEST, false, query)
        }

    private fun verticalRows(result: SearchResultData): List<SearchResultUi> =
        listOf<SearchResultUi>(SearchResultUi.Verticals) + spellcheckerRows(result)

    private fun spellcheckerRows(result: SearchResultData): List<SearchResultUi> =
        listOfNotNull(result.spellchecker?.let { SearchResultUi.Spellchecker(it.type, it.originalQuery, it.correctedQuery) })

    private fun letters(result: SearchResultData): List<SearchResultUi.MailLetter> =
        result.results.filterIsInstance<SearchResult.MailLetter>().map { SearchResultUi.MailLetter(it) }

    private companion object {
        /** Letters shown on the "all" tab before the button to the mail tab. */
        const val FULL_LETTERS_COUNT = 3
    }
}
