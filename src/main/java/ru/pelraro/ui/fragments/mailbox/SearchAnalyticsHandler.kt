/*
 * Tracks analytics for one mail search session. Every event is tagged with a search id built from
 * the current token's hash and a timestamp. resultPosition holds the furthest list position
 * already reported, so scrolling back never reports twice. trackSearchStarted with isNewSearch
 * resets both, trackFirstResultShown reports result 1, and onVisibleRangeChanged then reports
 * every tenth position beyond it. saveState and restoreState carry the id and position through a
 * Bundle.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

class SearchAnalyticsHandler(private val context: Context) : MailsListAnalytics.Handler {
    /**
     * Null without a current token, which Kotlin interpolates as "null" in generated ids.
     */
    private val searchIdHash: Int? =
        CommonDataManager.from(context).currentToken?.hashCode()

    private var searchId: String = "no_id"

    /*
    Most recently shown position
    Used to prevent duplicates
     */
    private var resultPosition: Int = RESULT_NONE_SHOWN

    /**
     * Example: hash 42 at time 5000 gives "42-5000".
     */
    private fun generateSearchId(): String {
        val currentTime = System.currentTimeMillis()
        return "$searchIdHash-$currentTime"
    }

    override fun onVisibleRangeChanged(
        first: Int,
        last: Int,
        adapter: BaseMailMessagesAdapter<*>
    ) {
        if (last > resultPosition) {
            // Duplicates prevention - need to check all the range
            for (position in (resultPosition + 1)..last) {
                // Ranges that do not pass the stored position send nothing. Every tenth zero-based
                // position is sent one-based: a range ending at 25 sends 11 and 21 and stores 25,
                // and a later range ending at 31 sends only 31.
                if (position > 0 && position % 10 == 0) {
                    MailAppDependencies.analytics(context).onMailSearchResultShown(searchId, position + 1)
                }
            }
            resultPosition = last
        }
    }

    override fun onHolderBound(holder: MailHeaderViewHolder<*, *>) {
        MailAppDependencies.analytics(context).onMailSearchResultClicked(searchId, holder.adapterPosition)
    }

    fun trackFilterMore() {
        MailAppDependencies.analytics(context).onSearchFilterMore(searchId)
    }

    fun trackEmptyResult() {
        MailAppDependencies.analytics(context).onMailSearchEmptyResult(searchId)
    }

    fun trackFilterSelected(filterType: SearchMailsFragment.SearchType) {
        with(MailAppDependencies.analytics(context)) {
            when (filterType) {
                SearchMailsFragment.SearchType.TEXT -> onSearchFilterAll(searchId)
                SearchMailsFragment.SearchType.FROM -> onSearchFilterFrom(searchId)
                SearchMailsFragment.SearchType.TO -> onSearchFilterTo(searchId)
                SearchMailsFragment.SearchType.SUBJECT -> onSearchFilterSubject(searchId)
                else -> {}
            }
        }
    }

    fun trackFirstResultShown() {
        // Runs once per search, because afterwards resultPosition is 0 or higher.
        if (resultPosition == RESULT_NONE_SHOWN) {
            MailAppDependencies.analytics(context).onMailSearchResultShown(searchId, 1)
            resultPosition = RESULT_FIRST_SHOWN
        }
    }

    fun trackSearchStarted(
        searchText: String,
        querySource: String,
        category: String?,
        isNewSearch: Boolean
    ) {
        if (isNewSearch) {
            searchId = generateSearchId()
            resultPosition = RESULT_NONE_SHOWN
        }
        // A null category is sent as "without".
        MailAppDependencies.analytics(context)
            .onStartMailSearch(
                searchId,
                searchText,
                querySource,
                category ?: "without",
                isNewSearch
            )
    }

    override fun onClickMail(pos: Int, page: Int) {
        MailAppDependencies.analytics(context).onClickMail(pos, page)
    }

    override fun onSelectActionCancel(count: Int) {
        MailAppDependencies.analytics(context).onSelectActionCancel(count)
    }

    override fun restoreState(bundle: Bundle) {
        searchId = bundle.getString(KEY_SEARCH_ID_BUNDLE, "no_id")
        // A missing key restores 0, the value meaning the first result was already reported.
        resultPosition = bundle.getInt(KEY_RESULT_POSITION, 0)
    }

    override fun saveState(out: Bundle) {
        out.putString(KEY_SEARCH_ID_BUNDLE, searchId)
        out.putInt(KEY_RESULT_POSITION, resultPosition)
    }

    companion object {
        private const val KEY_SEARCH_ID_BUNDLE = "search_analytics_id"
        private const val KEY_RESULT_POSITION = "search_analytics_position"

        private const val RESULT_NONE_SHOWN = -1
        private const val RESULT_FIRST_SHOWN = 0
    }
}
