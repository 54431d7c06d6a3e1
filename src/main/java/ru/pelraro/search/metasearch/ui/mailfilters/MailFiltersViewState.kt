package ru.pelraro.search.metasearch.ui.mailfilters

import ru.pelraro.search.metasearch.data.model.MailFiltersData.SearchType

/**
 * What the mail filters show: the chip picked ([searchType]), whether the advanced filters hold any
 * filter ([isEnabled]) and whether their panel is open ([advancedExpanded]).
 */
data class MailFiltersViewState(
    val searchType: SearchType,
    val isEnabled: Boolean,
    val advancedExpanded: Boolean
) {

    fun update(searchType: SearchType, isEnabled: Boolean, advancedExpanded: Boolean): MailFiltersViewState =
        copy(searchType = searchType, isEnabled = isEnabled, advancedExpanded = advancedExpanded)

    fun isAdvancedFiltersVisible(): Boolean = advancedExpanded

    companion object {

        /** All of a letter searched, no advanced filter, panel closed. */
        fun initial(): MailFiltersViewState = MailFiltersViewState(SearchType.ALL, false, false)
    }
}
