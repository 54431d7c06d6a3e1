package ru.pelraro.search.metasearch.ui.mailfilters

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.MailFiltersData.SearchType
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Keeps the mail filters pinned over the search list in step with the filters row of the list:
 * the pinned copy shows once that row has scrolled out at the top, and every copy shows the same
 * selected chip and the same horizontal scroll.
 */
class StickyFiltersHelper {

    private var stickyView: MailFiltersView? = null
    private val views = LinkedHashSet<MailFiltersView>()
    private var selectedChipId: Int = R.id.filters_all
    private var isMoreSelected = false
    private var scrollX = 0

    /** The pinned copy; shown or hidden by [onScrolled]. */
    fun attachView(view: MailFiltersView) {
        stickyView = view
        bindView(view)
        view.isVisible = false
    }

    /** A filters row of the list, which follows the same state while it is bound. */
    fun bindView(view: MailFiltersView) {
        views.add(view)
        applyTo(view)
    }

    /** The state the filters show: the chip of the search type and the "more" chip. */
    fun applyState(state: MailFiltersViewState) {
        selectedChipId = when (state.searchType) {
            SearchType.ALL -> R.id.filters_all
            SearchType.TO -> R.id.filters_to
            SearchType.FROM -> R.id.filters_from
            SearchType.SUBJECT -> R.id.filters_subject
        }
        isMoreSelected = state.advancedExpanded || state.isEnabled
        views.forEach(::applyTo)
    }

    /** A chip clicked in any copy is checked in all of them. */
    fun onFilterSelected(chipId: Int) {
        // "more" only opens the advanced filters; the search type chip stays checked
        if (chipId == R.id.filters_more) return
        selectedChipId = chipId
        views.forEach(::applyTo)
    }

    /** A copy scrolled sideways: the others follow. */
    fun onScrolled(x: Int) {
        if (x == scrollX) return
        scrollX = x
        views.forEach { if (it.scrollX != x) it.scrollTo(x, 0) }
    }

    /** The list scrolled: the pinned copy shows while the filters row is above the first visible row. */
    fun onScrolled(firstVisible: Int, currentList: List<SearchResultUi>, layoutManager: LinearLayoutManager) {
        val filtersPosition = currentList.indexOf(SearchResultUi.MailFilters)
        val isRowHidden = filtersPosition != -1 && filtersPosition < firstVisible &&
            layoutManager.findViewByPosition(filtersPosition) == null
        stickyView?.isVisible = isRowHidden
    }

    private fun applyTo(view: MailFiltersView) {
        view.filtersContainer.check(selectedChipId)
        view.setMoreSelected(isMoreSelected)
        if (view.scrollX != scrollX) view.scrollTo(scrollX, 0)
    }
}
