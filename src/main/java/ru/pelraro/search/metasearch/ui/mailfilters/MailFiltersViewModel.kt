/*
 * Holds the mail search filter state, which is a MailFiltersViewState plus a kept advanced
 * FiltersConfig, and publishes it through state. Most actions go through updateState. It builds
 * the new state, pushes it only when it differs, keeps the config only if it filters something,
 * and calls loadMail when reloading is asked for and the type or kept config changed.
 * createFiltersData turns the current state into a MailFiltersData request and reports it to
 * analytics. The date and folder dialogs deliver their picks as one-shot events.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import ru.pelraro.search.common.extension.asLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.MailFiltersData.SearchType
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

internal class MailFiltersViewModel(
	private val searchAnalytics: SearchScreenAnalyticsHelper,
	private val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
	private val loadMail: () -> Unit
) {

	private val stateData = MutableLiveData<MailFiltersViewState>()
	val state = stateData.asLiveData()

	/**
	 * The date dialog writes its result straight into this event, and the event's current value is
	 * what the dialog opens with.
	 */
	private val datesRangeEvent = SingleEventLiveData<AdvancedFiltersView.DatesRange>()
	val datesRange = datesRangeEvent.asLiveData()

	private val folderEvent = SingleEventLiveData<AdvancedFiltersView.FolderData>()
	val folder = folderEvent.asLiveData()

	private val transactionEvent = SingleEventLiveData<AdvancedFiltersView.TransactionData>()
	val transaction = transactionEvent.asLiveData()

	private val resetEvent = SingleEventLiveData<Unit>()
	val reset = resetEvent.asLiveData()

	/**
	 * Only updateState replaces this.
	 */
	var viewState: MailFiltersViewState = MailFiltersViewState.initial()
		private set
	/**
	 * Either null or a config whose hasAnyFilter is true.
	 */
	private var advancedConfig: AdvancedFiltersView.FiltersConfig? = null

	/**
	 * Passes reloadMail true, yet the type and config are unchanged, so toggling the panel never
	 * reloads mail.
	 */
	private fun setAdvancedExpanded(isAdvancedExpanded: Boolean) =
		updateState(viewState.searchType, advancedConfig, isAdvancedExpanded, true)

	private fun updateState(
		searchType: SearchType,
		advancedConfig: AdvancedFiltersView.FiltersConfig?,
		advancedExpanded: Boolean,
		reloadMail: Boolean
	) {
		val oldState = viewState
		// The state sees only whether the config filters anything, not the config itself.
		val newState = oldState.update(searchType, advancedConfig?.hasAnyFilter() ?: false, advancedExpanded)

		val isTypeChanged = searchType != oldState.searchType
		// Computed before viewState is overwritten below, after which the two would always match.
		val isViewStateChanged = newState != viewState
		// Example: if a config with filters is kept and a config with none arrives, the kept value
		// becomes null, so this counts as a change and mail reloads without the old filters.
		val isAdvancedConfigChanged = advancedConfig?.takeIf { it.hasAnyFilter() } != this.advancedConfig

		// only a config that actually filters something is kept
		this.advancedConfig = advancedConfig?.takeIf { it.hasAnyFilter() }
		this.viewState = newState

		if (isViewStateChanged) {
			stateData.value = newState
		}

		// Example: clicking TO while the type is ALL reloads, but onQueryChanged passes reloadMail
		// false and never reloads.
		if (reloadMail && (isTypeChanged || isAdvancedConfigChanged)) {
			loadMail()
		}
	}

	fun createFiltersData(query: String): MailFiltersData {
		val advancedConfig = advancedConfig
		val searchType = viewState.searchType
		val isWithAttachments = advancedConfig?.isWithAttachments ?: false
		val isFlagged = advancedConfig?.isFlagged ?: false
		val isUnread = advancedConfig?.isUnread ?: false
		// Epoch milliseconds; with no range picked, both bounds stay null.
		val beginDate = advancedConfig?.datesRange?.beginDate?.time
		// the end date covers the whole last day
		val endDate = advancedConfig?.datesRange?.endDate?.time?.plus(DateUtils.DAY_IN_MILLIS)
		val folderId = advancedConfig?.folder?.id
		val transactionId = advancedConfig?.transaction?.id

		return MailFiltersData(
			query = query,
			searchType = searchType,
			isWithAttachments = isWithAttachments,
			isFlagged = isFlagged,
			isUnread = isUnread,
			beginDate = beginDate,
			endDate = endDate,
			folderId = folderId,
			transactionId = transactionId
		).also {
			// Analytics get the built request together with the state and config as they are at
			// this moment.
			searchAnalytics.trackSearch(it, viewState, advancedConfig)
		}
	}

	fun collapseAdvancedFilters() {
		setAdvancedExpanded(false)
	}

	fun expandAdvancedFilters() {
		setAdvancedExpanded(true)
	}

	/** Searches the letters for the query just set, with the filters as they are. */
	fun applyMailQuery() {
		loadMail()
	}

	/** Searches the letters for the query just set as a sender filter (a filter kept in the history). */
	fun applyMailFilter() {
		// When FROM is already set, updateState would see no change and skip loading, so loadMail
		// is called directly.
		if (viewState.searchType == SearchType.FROM) {
			loadMail()
		} else {
			updateState(SearchType.FROM, advancedConfig, viewState.advancedExpanded, true)
		}
	}

	/** A new query closes the advanced filters panel; the filters stay and nothing is reloaded. */
	fun onQueryChanged() {
		updateState(viewState.searchType, advancedConfig, false, false)
	}

	fun onFilterClicked(filterType: SearchResultUi.MailFilters.Type) {
		// Both analytics calls run for every chip, MORE included.
		searchAnalytics.trackFilterClicked(filterType)
		searchAnalytics.trackFilterSelected(filterType)

		val filterSearch: SearchType? = when (filterType) {
			SearchResultUi.MailFilters.Type.ALL -> SearchType.ALL
			SearchResultUi.MailFilters.Type.TO -> SearchType.TO
			SearchResultUi.MailFilters.Type.FROM -> SearchType.FROM
			SearchResultUi.MailFilters.Type.SUBJECT -> SearchType.SUBJECT
			// MORE only toggles the panel and yields null, so the search type is left unchanged.
			SearchResultUi.MailFilters.Type.MORE -> {
				setAdvancedExpanded(!viewState.advancedExpanded)
				null
			}
		}
		filterSearch?.run {
			// Keeps the panel flag; mail reloads only if the chosen type differs from the current
			// one.
			updateState(filterSearch, advancedConfig, viewState.advancedExpanded, true)
		}
	}

	fun onMailFiltersDateFieldClicked() {
		advancedMailFiltersCallback?.showDateSelectionDialog(datesRangeEvent.value, datesRangeEvent::setValue)
	}

	fun onMailFiltersFolderFieldClicked() {
		// Unlike the date dialog, the folder dialog is not given the current pick.
		advancedMailFiltersCallback?.showFolderSelectionDialog(folderEvent::setValue)
	}

	fun onMailFiltersTransactionCategoryClicked(advancedConfig: AdvancedFiltersView.FiltersConfig) {
		// The panel's config replaces the kept one; one without filters clears it, which reloads
		// if a filtering config was kept.
		updateState(viewState.searchType, advancedConfig, viewState.advancedExpanded, true)
	}

	/**
	 * Reloads if the type was not ALL or a filtering config was kept; the panel stays open or
	 * closed as it was.
	 */
	fun clearFilters() {
		// This sets the search type to ALL and drops the advanced config.
		updateState(SearchType.ALL, null, viewState.advancedExpanded, true)
	}

	/**
	 * Keeps the advanced config; reloads only when the type was not TO already.
	 */
	fun clearToFilter() {
		updateState(SearchType.TO, advancedConfig, viewState.advancedExpanded, true)
	}

	fun resetFilters() {
		// Like clearFilters, but it also closes the panel and never reloads; the reset event then
		// fires for observers.
		updateState(SearchType.ALL, null, false, false)
		resetEvent.setValue(Unit)
	}
}
