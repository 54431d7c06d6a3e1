/*
 * Drives the mini-app catalog search screen, switching one recycler between a cached placeholder
 * feed and paged search results depending on whether the query or the picked tags are non-empty.
 * Typing and tag changes go through onSearchQueryChanged, which binds a PaginationHelper to the
 * inner SearchDataProvider. The provider sends the query and picked tag ids to the apps search API
 * and turns each page into catalog items for the view. When both the query and the tags are empty,
 * the helper is unbound and VKAppsCatalogSearchCache feeds handleState instead. onViewCreated must
 * run before any other call because searchHelper is lateinit.
 */
package com.vk.superapp.apps.redesignv2.search

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.build
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.SectionTitle
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.AppsHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class VKAppsCatalogSearchPresenter(
    private val view: VKAppsCatalogSearchContract.View
) : VKAppsCatalogSearchContract.Presenter {

    override val disposable: CompositeDisposable = CompositeDisposable()

    private val searchDataProvider: SearchDataProvider by lazyUnsafe { SearchDataProvider() }

    /**
     * Insertion-ordered and duplicate-free, so tapping an already picked tag leaves the count
     * unchanged; onTagClicked caps it at 5.
     */
    private val pickedTags = linkedSetOf<SearchTag>()
    private lateinit var searchHelper: PaginationHelper
    /**
     * True while the paged search is bound to the recycler, false while the placeholder is shown;
     * it lets each switch happen only once per transition.
     */
    private var searchActive = false
    /**
     * Kept so the placeholder subscription can be dropped when search starts or when the
     * placeholder is reloaded.
     */
    private var placeholderRequest: Disposable? = null

    private val emptySearchText: CharSequence
        get() = view.context.getString(R.string.vk_search_empty)

    override fun onViewCreated() {
        // Offset paging in pages of 25; an empty result shows the vk_search_empty text.
        searchHelper = PaginationHelper.createWithOffset(searchDataProvider)
            .setPageSize(25)
            .setEmptyViewConfiguration {
                return@setEmptyViewConfiguration emptySearchText
            }
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .build(view.searchRecycler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchHelper.unbind()
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        view.openApp(appItem.app, appItem.webViewUrl)
    }

    /**
     * The search screen opens only apps from its headers' actions: its view can show no section,
     * link or native app. The app's own url wins over the resolved one, as in the catalog.
     */
    override fun handleAction(webAction: WebAction?, title: String?, sectionTrackCode: String, innerIndex: Int?) {
        if (webAction !is WebActionOpenVkApp) return
        disposeOnDetach(
            AppsHelper.getViewUrlByAppId(webAction.appId.toInt())
                .subscribe({ view.openApp(it.app, webAction.url ?: it.embeddedUrl.viewUrl) }, WebLogger::e)
        )
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        view.openCategory(category)
    }

    override fun onSearchQueryChanged(query: String) {
        // A blank query counts as a search while any tag is picked, so tag-only searches still hit
        // the API.
        if (query.isBlank() && pickedTags.isEmpty()) {
            if (searchActive) {
                searchActive = false
                reloadSearchPlaceholder()
            }
        } else {
            // Stored before reload so that loadNext and reload read the new text.
            searchDataProvider.query = query
            if (!searchActive) {
                searchActive = true
                disposePlaceholder()
                // Removes the placeholder retry handler set in reloadSearchPlaceholder, so
                // retrying a search error does not refetch the placeholder.
                view.searchRecycler.setOnReloadRetryClickListener(null)
                searchHelper.bind(view.searchRecycler)
            }
            // Drops a pending page for the old query. For example, after typing "ga" then "gam", a
            // late response for "ga" cannot overwrite the "gam" results.
            searchDataProvider.cancelRequest()
            searchHelper.reload()
        }
    }

    override fun onTagClicked(tagItem: CatalogItem.Section.Tag) {
        // A sixth pick is refused and the view is told the limit of 5.
        if (pickedTags.size == 5) {
            view.showTagsMaxCountError(5)
        } else {
            pickedTags.add(tagItem.tag)
            // The tag is stored first, so an emptied query still counts as a tag search in
            // onSearchQueryChanged.
            view.clearSearchQuery()
        }
    }

    override fun onTagRemoveClicked(tag: SearchTag) {
        pickedTags.remove(tag)
        // Re-evaluates with the current text: removing the last tag while the query is blank
        // returns to the placeholder.
        onSearchQueryChanged(searchDataProvider.query)
    }

    override fun reloadSearchPlaceholder() {
        // Reset so that a later tag-only search starts from a blank query.
        searchDataProvider.query = ""
        searchHelper.unbind()
        disposePlaceholder()
        placeholderRequest = VKAppsCatalogSearchCache.getPlaceholderSectionsObservable().subscribe(::handleState)
            .also(::disposeOnDetach)
        // Retry disposes the old subscription, asks the cache to reload and subscribes again
        // through this same method.
        view.searchRecycler.setOnReloadRetryClickListener {
            disposePlaceholder()
            VKAppsCatalogSearchCache.reloadPlaceholder()
            reloadSearchPlaceholder()
        }
    }

    override fun clearRecentApps() {
        superappApi.app
            .sendAppsClearRecents()
            .subscribe(
                {
                    // After recents are cleared on the server, the placeholder is refetched in the
                    // same way as the retry handler does.
                    disposePlaceholder()
                    VKAppsCatalogSearchCache.reloadPlaceholder()
                    reloadSearchPlaceholder()
                },
                WebLogger::e
            )
            .let(::disposeOnDetach)
    }

    private fun disposePlaceholder() {
        placeholderRequest?.dispose()
        placeholderRequest = null
    }

    /**
     * Maps the cache state onto the recycler: a spinner, the error view with the error logged, or
     * the placeholder sections.
     */
    private fun handleState(state: VKAppsCatalogSearchCache.State) {
        when (state) {
            VKAppsCatalogSearchCache.State.Loading -> {
                view.searchRecycler.showLoading()
            }

            is VKAppsCatalogSearchCache.State.Failure -> {
                view.showError()
                WebLogger.e(state.e)
            }

            is VKAppsCatalogSearchCache.State.Success -> {
                view.searchRecycler.showList()
                view.showSearchPlaceholder(state.data)
            }
        }
    }

    /**
     * Inner so that it can read pickedTags and the view when building requests and items.
     */
    private inner class SearchDataProvider : PaginationHelper.PagedDataProviderWithOffset<AppsSearchResponse> {

        /**
         * The current page subscription; it is nulled on its first emission, so cancelRequest only
         * disposes a pending one.
         */
        private var request: Disposable? = null
        var query: String = ""

        override fun loadNext(offset: Int, helper: PaginationHelper): Observable<AppsSearchResponse> {
            return superappApi.app.sendAppsSearch(query, null, offset, helper.pageSize, getSearchTagIds())
        }

        override fun onNewData(
            request: Observable<AppsSearchResponse>,
            reset: Boolean,
            helper: PaginationHelper
        ) {
            // Errors are logged and then surfaced through view.showError; the subscription is also
            // handed to disposeOnDetach.
            this.request = request.doOnNext {
                this.request = null
            }.doOnError(WebLogger::e)
                .subscribe(
                    {
                        handleResponse(it, reset, helper)
                    },
                    {
                        view.showError()
                    }
                )
                .also(::disposeOnDetach)
        }

        override fun reload(helper: PaginationHelper, reset: Boolean): Observable<AppsSearchResponse> {
            // Always starts from offset 0, with the same query and tags as loadNext.
            return superappApi.app.sendAppsSearch(query, null, 0, helper.pageSize, getSearchTagIds())
        }

        fun cancelRequest() {
            request?.dispose()
            request = null
        }

        private fun getSearchTagIds() = pickedTags.map { it.id }

        private fun handleResponse(response: AppsSearchResponse, reset: Boolean, helper: PaginationHelper) {
            val items = mutableListOf<CatalogItem>()

            // Examples of the first page: with a blank query and picked tags, a single TagGroup of
            // those tags; with typed text and tags in the response, a "tags" header plus at most 5
            // Tag items.
            val tagsToDisplay = when {
                // Tag sections belong to the first page only.
                !reset -> emptyList()
                query.isBlank() && pickedTags.isNotEmpty() -> listOf(CatalogItem.Section.TagGroup(pickedTags))
                response.tags.isNotEmpty() -> {
                    buildList<CatalogItem> {
                        val sectionTitle: SectionTitle =
                            SectionTitle(view.context.getString(R.string.vk_apps_tags), null)
                        val sectionHeader: SectionHeader = SectionHeader(sectionTitle, null, null)
                        val appTagHeader: CatalogItem.Header.Regular =
                            CatalogItem.Header.Regular(-1, "", null, sectionHeader)
                        appTagHeader.let(::add)
                        response.tags.take(5).forEach {
                            CatalogItem.Section.Tag(it).let(::add)
                        }
                    }
                }

                else -> emptyList()
            }
            items.addAll(tagsToDisplay)

            when {
                // A tag search with no apps shows the stub below any tag rows.
                pickedTags.isNotEmpty() && response.apps.isEmpty() -> items.add(CatalogItem.TagsEmptyStub)
                else -> {
                    // The mini-apps header appears only between suggested tags and apps. With
                    // picked tags nothing separates them, since the TagGroup case requires
                    // pickedTags.
                    if (tagsToDisplay.isNotEmpty() && pickedTags.isEmpty() && response.apps.isNotEmpty()) {
                        val appTitle: SectionTitle =
                            SectionTitle(view.context.getString(R.string.vk_apps_mini_apps_title), null)
                        val appTitleSectionHeader: SectionHeader = SectionHeader(appTitle, null, null)
                        val appTitleHeader: CatalogItem.Header.Regular =
                            CatalogItem.Header.Regular(-1, "", null, appTitleSectionHeader)

                        items += appTitleHeader
                    }

                    // Each app becomes a single-app section with empty or null extra fields.
                    response.apps
                        .map { app ->
                            val sectionAppItem: SectionAppItem = SectionAppItem(
                                app,
                                "",
                                null,
                                null,
                                "",
                                null
                            )
                            CatalogItem.Section.SingleApp(
                                sectionAppItem,
                                ""
                            )
                        }.let(items::addAll)
                }
            }

            view.showSearchResults(items, reset)
            // The server total is passed on after the items are shown.
            helper.incrementPage(response.total)

            if (reset) {
                // A fresh result set is shown from the top.
                view.searchRecycler.recyclerView?.scrollToPosition(0)
            }
        }
    }
}
