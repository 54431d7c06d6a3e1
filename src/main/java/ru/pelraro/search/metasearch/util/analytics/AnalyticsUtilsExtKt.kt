/*
 * Turns search, mail-filter and cloud-file state into the short string parameters sent with
 * analytics events. The pagination helpers assume 50 items per page. The filter helpers read
 * MailFiltersData, the view state and the advanced filter config, and they map folder names and
 * category ids through two private lookup tables that buildMailFilterParams and
 * getChangedFilterPair share. The functions are top-level conversions that keep no state of their
 * own, so they can be called in any order.
 */
package ru.pelraro.search.metasearch.util.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Page size used by both remainingItemsFromPage and countPages.
 */
private const val CELL_SIZE = 50

/**
 * Counts the items from the start of a 1-based page to the end of the list; for count 120 and page
 * 3 this gives 120 - 2 * 50 = 20, and page 1 always gives count itself.
 */
fun remainingItemsFromPage(count: Int, pageValue: Int): Int = count - (pageValue - 1) * CELL_SIZE

/**
 * Rounds up so that a partial last page still counts: 100 gives 2, 101 gives 3 and 0 gives 0.
 */
fun countPages(count: Int): Int = if (count % CELL_SIZE == 0) count / CELL_SIZE else count / CELL_SIZE + 1

/**
 * SEARCH_SITES is reported as "sites" instead of its own param; every other value passes its param
 * through unchanged.
 */
fun searchInputFromParam(analyticsSearchInputActionFrom: AnalyticsSearchInputActionFrom) =
    if (analyticsSearchInputActionFrom == AnalyticsSearchInputActionFrom.SEARCH_SITES) "sites" else analyticsSearchInputActionFrom.param

/**
 * The lowercased search type always comes first, and filter tags are appended only while the view
 * state is enabled, in the fixed order flagged, unread, files, date, folder, category.
 */
fun buildMailFilterParams(
    mailFiltersData: MailFiltersData,
    mailFiltersViewState: MailFiltersViewState,
    filtersConfig: AdvancedFiltersView.FiltersConfig?
): MutableList<String> = mutableListOf<String>().apply {
    add(mailFiltersViewState.searchType.name.lowercase(Locale.getDefault()))
    if (mailFiltersViewState.isEnabled) {
        if (mailFiltersData.isFlagged) {
            add("flagged")
        }
        if (mailFiltersData.isUnread) {
            add("unread")
        }
        if (mailFiltersData.isWithAttachments) {
            add("with_files")
        }
        // The date tag needs both ends of the range, so a half-open range adds nothing.
        if (mailFiltersData.beginDate != null && mailFiltersData.endDate != null) {
            add("date")
        }
        filtersConfig?.let {
            it.folder?.let { folder ->
                add(folderParam(folder.name))
            }
        }
        mailFiltersData.transactionId?.let { category ->
            add(categoryParam(category))
        }
    }
}

fun toAnalyticsMailFilter(mailFilter: SearchResultUi.MailFilters.Type) =
    when (mailFilter) {
        SearchResultUi.MailFilters.Type.ALL -> AnalyticsMailFilter.ALL
        SearchResultUi.MailFilters.Type.TO -> AnalyticsMailFilter.TO
        SearchResultUi.MailFilters.Type.FROM -> AnalyticsMailFilter.FROM
        SearchResultUi.MailFilters.Type.SUBJECT -> AnalyticsMailFilter.SUBJECT
        SearchResultUi.MailFilters.Type.MORE -> AnalyticsMailFilter.MORE
    }

/**
 * Reports the one filter that changed as its tag paired with true when that filter was switched
 * off. Checks run in a fixed order, so only the first difference found is reported.
 */
fun getChangedFilterPair(
    previousFiltersConfig: AdvancedFiltersView.FiltersConfig?,
    currentFiltersConfig: AdvancedFiltersView.FiltersConfig
): Pair<String?, Boolean> {
    // With no earlier config, the first active filter is reported as turned on, with a false flag.
    // If none of them is active, the case falls through to the category lookup.
    return if (previousFiltersConfig == null) {
        when {
            currentFiltersConfig.isWithAttachments -> ("with_files" to !currentFiltersConfig.isWithAttachments)
            currentFiltersConfig.isFlagged -> ("flagged" to !currentFiltersConfig.isFlagged)
            currentFiltersConfig.isUnread -> ("unread" to !currentFiltersConfig.isUnread)
            currentFiltersConfig.datesRange != null -> ("date" to false)
            currentFiltersConfig.folder != null -> (folderParams[currentFiltersConfig.folder?.name] to false)
            else -> (categoryParams[currentFiltersConfig.transaction?.id.toString()] to false)
        }
    } else {
        when {
            previousFiltersConfig.isWithAttachments != currentFiltersConfig.isWithAttachments ->
                ("with_files" to !currentFiltersConfig.isWithAttachments)
            previousFiltersConfig.isFlagged != currentFiltersConfig.isFlagged ->
                ("flagged" to !currentFiltersConfig.isFlagged)
            previousFiltersConfig.isUnread != currentFiltersConfig.isUnread ->
                ("unread" to !currentFiltersConfig.isUnread)
            // Clearing the date range gives ("date", true), while setting or changing it gives
            // ("date", false).
            previousFiltersConfig.datesRange != currentFiltersConfig.datesRange ->
                ("date" to (currentFiltersConfig.datesRange == null))
            // When the folder is cleared, the previous folder's tag is used so that the event
            // names the filter that was turned off.
            previousFiltersConfig.folder != currentFiltersConfig.folder ->
                (if (currentFiltersConfig.folder != null) {
                    folderParams[currentFiltersConfig.folder?.name]
                } else {
                    folderParams[previousFiltersConfig.folder?.name]
                }) to (currentFiltersConfig.folder == null)
            else -> {
                (if (currentFiltersConfig.transaction != null) {
                    // Reached when no other field differs; a null transaction becomes the key
                    // "null", which is not in categoryParams.
                    categoryParams[currentFiltersConfig.transaction?.id.toString()]
                } else {
                    categoryParams[previousFiltersConfig.transaction?.id.toString()]
                }) to (currentFiltersConfig.transaction == null)
            }
        }
    }
}

/**
 * Files report the text after the last dot, or an empty string when there is no dot; "report.pdf"
 * gives "pdf".
 */
fun cloudFileType(file: SearchResultUi.CloudFile): String {
    return if (file.isFolder) {
        "folder"
    } else {
        file.name.substringAfterLast('.', "")
    }
}

/**
 * Only TO and FROM have their own tags; every other history type is sent as "all".
 */
fun historyTypeParam(type: SearchResult.History.Type) =
    when (type) {
        SearchResult.History.Type.TO -> "inbox_to"
        SearchResult.History.Type.FROM -> "inbox_from"
        else -> "all"
    }

/**
 * Encodes a flag as "1" or "0".
 */
fun booleanParam(booleanParam: Boolean) = if (booleanParam) "1" else "0"

fun contactTypeParam(type: SearchResultUi.Contact.Type) =
    if (type == SearchResultUi.Contact.Type.CONTACT_SUGGEST) "contacts" else "inbox_from"

fun spellcheckerTypeParam(spellchecker: SearchResult.Spellchecker) =
    when (spellchecker.type) {
        SearchResult.Spellchecker.Type.AUTO -> "typo"
        SearchResult.Spellchecker.Type.SUGGEST -> "other"
        SearchResult.Spellchecker.Type.MIX -> "mix"
    }

/**
 * Folders and files without a timestamp give an empty string; otherwise the epoch milliseconds are
 * shown as day.month.two-digit year.
 */
fun formatUpdateDate(file: SearchResultUi.CloudFile): String {
    val timestamp = file.updTimestamp
    return if (file.isFolder || timestamp == null) {
        ""
    } else {
        SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(Date(timestamp))
    }
}

private fun categoryParam(category: String) = categoryParams[category].toString()

/**
 * Keys are category ids as found in transactionId or the transaction id; values are the tags that
 * get sent.
 */
private val categoryParams = mapOf(
    "registration" to "category_registration",
    "fees" to "category_fees",
    // события
    "event" to "category_events",
    // финансы
    "finance" to "category_finance",
    // путешествия
    "travel" to "category_travel",
    // покупки
    "order" to "category_purchases"
)

private fun folderParam(folderName: String) = folderParams[folderName].toString()

/**
 * Keys are the folder display names and must match folder.name exactly for the lookup to succeed.
 */
private val folderParams = mapOf(
    "Входящие" to "folder_inbox",
    "Рассылки" to "folder_newsletters",
    "Социальные сети" to "folder_social",
    "Письма себе" to "folder_tomyself",
    "Отправленные" to "folder_sent",
    "Спам" to "folder_spam",
    "Корзина" to "folder_trash"
)
