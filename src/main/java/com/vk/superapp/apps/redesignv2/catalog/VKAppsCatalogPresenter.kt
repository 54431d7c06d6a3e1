/*
 * Drives the mini-apps catalog screen. It loads catalog sections page by page through a
 * PaginationHelper, five per request, and flattens each response into CatalogItem rows for the
 * view. It keeps the shown rows in catalogItems and the known applications in apps, and uses both
 * for click routing and badge updates. A cached first page is shown first with paging turned off,
 * and a network reload then replaces it. onViewCreated must run before reloadCatalog or any paging
 * call, because both use the lateinit catalogHelper.
 */
package com.vk.superapp.apps.redesignv2.catalog

import com.vk.core.extensions.toArrayList
import com.vk.core.util.lazyUnsafe
import com.vk.core.utils.newtork.NetworkManager
import com.vk.core.utils.newtork.NetworkStatus
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.footer.UserStackFooter
import com.vk.superapp.api.dto.app.catalog.section.AppCardSection
import com.vk.superapp.api.dto.app.catalog.section.AppCardsSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCategoriesSection
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalCellListSection
import com.vk.superapp.api.dto.app.catalog.section.AppsPaginatedSection
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenNativeApp
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenSection
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.apps.redesignv2.CatalogBadgeInfoUpdate
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.BlockType
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.catalog.cache.CatalogCache
import com.vk.superapp.apps.redesignv2.mvp.AnalyticsInfoReceiver
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchCache
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.superAppCatalogBridge
import com.vk.superapp.utils.AppsHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class VKAppsCatalogPresenter(private val view: VKAppsCatalogContract.View) : VKAppsCatalogContract.Presenter {

    /**
     * All load outcomes share one stream so the subscriber can branch on them. Error is produced
     * only by the network-only path through onErrorReturn. Failures on the cache-first path reach
     * the subscriber's error callback instead.
     */
    private sealed class CatalogResult {

        sealed class Success : CatalogResult() {
            class Network(val response: AppsCatalogSectionsResponse) : Success()
            class Cached(val items: List<CatalogItem>, val apps: Map<Long, WebApiApplication>) : Success()
        }

        class Error(val error: Throwable) : CatalogResult()
    }

    override val disposable = CompositeDisposable()

    /**
     * Assigned in onViewCreated. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var catalogHelper: PaginationHelper

    /**
     * Total reported by the latest network page and passed to incrementPage. While it is still
     * zero, no network page has arrived yet, and getCatalogObservable then tries the cache first.
     */
    private var totalCount = 0

    private val catalogDataProvider by lazyUnsafe {
        object : PaginationHelper.PagedDataProviderWithOffset<CatalogResult> {
            override fun loadNext(offset: Int, helper: PaginationHelper) = getCatalogObservable(offset)

            override fun onNewData(
                observable: Observable<CatalogResult>,
                isReload: Boolean,
                helper: PaginationHelper
            ) {
                disposeOnDetach(
                    observable
                        .doOnNext { result ->
                            if (result is CatalogResult.Success.Network) {
                                apps.putAll(result.response.apps)
                                totalCount = result.response.total
                                if (isReload) {
                                    catalogItems.clear()
                                    // Clearing the flag also re-enables pagination in
                                    // catalogHelper.
                                    setLoadedFromCache(false)
                                }
                                checkPackageCertAsync(result)
                            }
                        }
                        .doOnError {
                            WebLogger.e(it)
                        }
                        .subscribe(
                            { catalogResult ->
                                when (catalogResult) {
                                    is CatalogResult.Success.Network -> {
                                        val response = catalogResult.response
                                        val items = mapToCatalogItems(response)
                                        view.showSections(items, isReload)
                                        helper.incrementPage(totalCount)
                                        catalogItems.addAll(items)
                                        collectAnalytics()
                                        // This check runs later on the UI thread. If the list
                                        // cannot scroll down yet because the content is shorter
                                        // than the screen, the next page is requested. This
                                        // repeats until the screen is filled or paging stops.
                                        ThreadUtils.postOnUiThread {
                                            if (!view.catalogRecycler.recyclerView.canScrollVertically(1)) {
                                                catalogHelper.loadNext()
                                            }
                                        }
                                        // Only reloads, which use offset 0, write to the cache, so
                                        // it only ever holds the first page.
                                        if (isReload) {
                                            CatalogCache.putFirstPageToCache(response, items, response.apps)
                                        }
                                    }

                                    is CatalogResult.Success.Cached -> {
                                        // The cached page is shown with paging off, then a reload
                                        // is started. Because loadedFromCache is now true, that
                                        // reload takes the network path.
                                        handleCachedPage(catalogResult)
                                        ThreadUtils.postOnUiThread {
                                            catalogHelper.reload()
                                            view.catalogRecycler.showList()
                                        }
                                    }

                                    is CatalogResult.Error -> {
                                        // While cached content is on screen, a network failure is
                                        // only logged, so the cached rows stay visible.
                                        if (loadedFromCache) {
                                            WebLogger.e(catalogResult.error)
                                        } else {
                                            view.showError()
                                        }
                                    }
                                }
                            },
                            {
                                view.showError()
                            }
                        )
                )
            }

            /**
             * A reload, including pull-to-refresh, always restarts at offset 0.
             */
            override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = getCatalogObservable(0)
        }
    }

    @Volatile
    private var catalogItems: ArrayList<CatalogItem> = arrayListOf()

    /**
     * True while a cached first page is shown and not yet replaced by network data. While true,
     * pagination stays disabled.
     */
    private var loadedFromCache = false

    /**
     * Filled from every network page and every cached page, and never cleared here. handleAction
     * looks app ids up here before resolving them remotely.
     */
    private val apps = mutableMapOf<Long, WebApiApplication>()

    private val roundedCornerEnabled by lazy {
        superAppCatalogBridge?.isRoundedCornerBackgroundEnabled == true
    }

    override var analyticsInfoReceiver: AnalyticsInfoReceiver? = null

    /**
     * Only actions inside AppsPaginatedSection are checked. Each native-app action there sends its
     * package name to the router's certificate check, including repeated packages.
     */
    private fun checkPackageCertAsync(result: CatalogResult.Success.Network) {
        result.response.sections.filterIsInstance<AppsPaginatedSection>().flatMap { section ->
            section.items.filter {
                it.action is WebActionOpenNativeApp
            }.map {
                it.action as WebActionOpenNativeApp
            }
        }.forEach {
            superappUiRouter.checkPackageCertAsync(it.packageName)
        }
    }

    /**
     * The cache is tried only before any network page has arrived and while no cached page is
     * shown. Example: on the first call totalCount is 0 and loadedFromCache is false, so the cache
     * is read, and an Empty result falls through to the network. After a cached page is shown,
     * loadedFromCache is true, so the network is called directly.
     */
    private fun getCatalogObservable(offset: Int): Observable<CatalogResult> = if (!loadedFromCache && totalCount == 0) {
        CatalogCache.getLoadObservable(::mapToCatalogItems)
            .flatMap { result ->
                when (result) {
                    CatalogCache.CacheResult.Empty -> getCatalogObservableWithLocation(offset)
                    is CatalogCache.CacheResult.Success -> Observable.just(CatalogResult.Success.Cached(result.items, result.apps))
                }
            }
    } else {
        // Turns a failure into an Error value, so the stream ends normally instead of failing.
        getCatalogObservableWithLocation(offset).onErrorReturn { CatalogResult.Error(it) }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The location is optional, and its value may be absent when the request is sent. The count of
     * 5 matches the page size set in onViewCreated.
     */
    private fun getCatalogObservableWithLocation(offset: Int) = Utils.getLocationHighAccuracyOptional(view.context)
        .flatMap { location ->
            val app = superappApi.app.sendAppsGetMiniAppsCatalog(
                location = location.value,
                features = superAppCatalogBridge?.activeFeatures,
                count = 5,
                offset = offset
            )
            app.map { response ->
                CatalogResult.Success.Network(response) as CatalogResult
            }
        }

    /**
     * Each section becomes, in order: an optional header, its item rows, an optional category
     * stub, and an optional footer row.
     */
    private fun mapToCatalogItems(response: AppsCatalogSectionsResponse) = mutableListOf<CatalogItem>().apply {
        response.sections.forEach { section: AppsCatalogSection ->
            section.header?.let { header ->
                val sectionHeader = if (section.type == "apps_paginated") {
                    CatalogItem.Header.Paginated(section.id, section.trackCode, section.sectionId, header)
                } else {
                    CatalogItem.Header.Regular(section.id, section.trackCode, section.sectionId, header)
                }
                add(sectionHeader)
            }

            // Unknown section types add no rows, but their header and footer are still added.
            val items = when (section) {
                is AppsCategoriesSection -> section.categories.mapIndexed { index, item ->
                    CatalogItem.Section.Category(item, index, section.trackCode)
                }

                is AppsPaginatedSection -> listOf(
                    CatalogItem.Section.Paginated(
                        id = section.id,
                        rowsCount = section.rowsCount,
                        items = section.items,
                        trackCode = section.trackCode,
                    )
                )

                is AppCardSection -> listOf(CatalogItem.Section.Card(section.appCard, section.trackCode))
                is AppCardsSection -> listOf(
                    CatalogItem.Section.ListItem.HorizontalAppCards(
                        section.id,
                        section.appCards,
                        section.trackCode
                    )
                )
                is AppsHorizontalCellListSection -> listOf(
                    CatalogItem.Section.ListItem.HorizontalCellList(
                        id = section.id,
                        apps = section.apps,
                        trackCode = section.trackCode
                    )
                )

                else -> listOf()
            }

            addAll(items)

            // Example: a categories section with three categories and no rounded corners yields
            // the header, three Category rows, then Stub.
            if (!isRoundedCornerBackgroundEnabled()) {
                val last = items.lastOrNull()
                // 4 is the view type of a category item
                if (last != null && last.viewType == 4) {
                    add(CatalogItem.Section.Category.Stub)
                }
            }

            // Only "user_stack" footers produce a row. It carries the section's card when the last
            // item is a Card, and null otherwise.
            section.footer?.let { footer ->
                val card = items.lastOrNull() as? CatalogItem.Section.Card

                val footerItem = when (footer.type) {
                    "user_stack" -> {
                        CatalogItem.Footer.UserStack(footer as UserStackFooter, card?.card)
                    }

                    else -> null
                }

                footerItem?.let { add(it) }
            }

            // These flags are set on item objects that were already added above, so the list sees
            // the changes.
            items.firstOrNull()?.let {
                if (section.header == null) it.blockType = BlockType.TOP
            }

            items.lastOrNull()?.hasFooter = section.footer != null
        }
    }

    override fun handleAction(
        webAction: WebAction?,
        title: String?,
        sectionTrackCode: String,
        innerIndex: Int?
    ) {
        // Analytics runs first, for every action type including null. The third argument is true
        // only when opening a VK app.
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, webAction is WebActionOpenVkApp)
        when (webAction) {
            is WebActionOpenVkApp -> {
                val app = apps[webAction.appId]
                // A known app opens at once, using the action URL, else the app's webViewUrl, else
                // an empty string. An unknown id is resolved remotely, after converting the Long
                // id with toInt.
                if (app != null) {
                    view.openApp(app, webAction.url ?: app.webViewUrl.orEmpty())
                } else {
                    disposeOnDetach(
                        AppsHelper.getViewUrlByAppId(webAction.appId.toInt())
                            .subscribe(
                                { openVkAppResolved(webAction, it) },
                                { view.showAppLoadingError() }
                            )
                    )
                }
            }

            is WebActionOpenSection -> when {
                // The section id "all" opens the full category list instead of a single section.
                webAction.sectionId == "all" -> view.openAllCategories()
                else -> view.openSection(webAction.sectionId, title)
            }

            is WebActionOpenNativeApp -> {
                // If the router calls this back, the fallback action goes through the same
                // dispatch again.
                superappUiRouter.openThirdPartyApp(webAction.packageName) {
                    webAction.fallbackAction?.let { fallback ->
                        handleAction(fallback, title, sectionTrackCode, innerIndex)
                    }
                }
            }

            is WebActionOpenUrl -> view.openUrl(webAction.url)
        }
    }

    private fun openVkAppResolved(webAction: WebActionOpenVkApp, app: ResolvingResult) {
        // The action's own URL wins. Otherwise the resolved embedded view URL is used.
        view.openApp(app.app, webAction.url ?: app.embeddedUrl.viewUrl)
    }

    override fun isRoundedCornerBackgroundEnabled(): Boolean = roundedCornerEnabled

    override fun onCustomItemClicked(item: CustomItem, sectionTrackCode: String, innerIndex: Int) {
        handleAction(item.action, null, sectionTrackCode, innerIndex)
        handleBadgeClick(item.uid, item.badgeInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        analyticsInfoReceiver?.clearSnapshot()
        analyticsInfoReceiver = null
        catalogHelper.unbind()
        VKAppsCatalogSearchCache.clear()
    }

    private fun handleBadgeClick(uid: String?, badgeInfo: BadgeInfo?) {
        // A request is sent only if there is something to clear. Example: isNew false, hasDot
        // false and counter 0 sends nothing. A reply updates the item, with isBadgeAllowed passed
        // as null so that flag is left as is.
        if (uid.isNullOrBlank() || badgeInfo == null) return
        if (badgeInfo.isNew || badgeInfo.hasDot || badgeInfo.counter != 0) {
            sendBadgeClicked(uid) { updatedBadgeInfo -> updateItemBadgeInfo(uid, null, updatedBadgeInfo) }
        }
    }

    override fun onHorizontalCellItemClicked(item: SectionAppItem, sectionTrackCode: String, innerIndex: Int) {
        openApp(item, sectionTrackCode, innerIndex)
        handleBadgeClick(item.uid, item.badgeInfo)
    }

    override fun onViewCreated() {
        // Reload on bind and reload on empty are off, so the first load happens only through
        // reloadCatalog.
        catalogHelper = PaginationHelper
            .createWithOffset(catalogDataProvider)
            .setPageSize(5)
            .setApiErrorsConfiguration(
                VKAppsCatalogErrorViewConfigurationImpl()
            )
            .setReloadOnBind(false)
            .setReloadOnEmpty(false)
            .buildAndBind(view.catalogRecycler)
        view.catalogRecycler.setOnReloadRetryClickListener {
            reloadCatalog()
        }
        analyticsInfoReceiver?.initialize(view.catalogRecycler.recyclerView)
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, true)
        view.openApp(appItem.app, appItem.webViewUrl)
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        analyticsInfoReceiver?.onItemClicked(sectionTrackCode, innerIndex, false)
        view.openCategory(category)
    }


    /**
     * Each call adds another network-availability subscription. A first page held in memory by
     * CatalogCache is shown straight away and waits for the network before reloading. Without one,
     * stubs are shown and a normal reload starts.
     */
    override fun reloadCatalog() {
        disposeOnDetach(
            NetworkManager.observeAvailableStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onNetworkAvailable(it)
                }
        )

        val catalogFirstPage = CatalogCache.catalogFirstPage
        if (catalogFirstPage != null) {
            handleCachedPage(CatalogResult.Success.Cached(catalogFirstPage.items, catalogFirstPage.apps))
        } else {
            view.showDefaultStubs()
            catalogHelper.reload()
        }
        VKAppsCatalogSearchCache.loadPlaceholder()
    }

    /**
     * Track codes from all section rows are reported once each. Example: rows with codes a, a and
     * b report {a, b}. Category rows are then grouped by track code.
     */
    private fun collectAnalytics() {
        val trackCodes = catalogItems
            .filterIsInstance<CatalogItem.Section>()
            .map { it.trackCode }
            .toSet()

        analyticsInfoReceiver?.onTrackCodesCollected(trackCodes)

        val categoryItems = catalogItems.filterIsInstance<CatalogItem.Section.Category>()
        val map = mutableMapOf<String, MutableList<CatalogItem>>()

        for (category in categoryItems) {
            val currentTrackCodeList = map.getOrPut(category.trackCode) { mutableListOf() }
            currentTrackCodeList.add(category)
        }

        analyticsInfoReceiver?.onCategoriesCollected(map)
    }

    override fun updateCounters(update: CatalogBadgeInfoUpdate) {
        // Only paginated sections change. Each custom item whose name appears in update.data gets
        // that counter, and an item without a badge gets a new BadgeInfo holding just the counter.
        // Rebuilt sections copy the old item's base properties, and all other rows are reused as
        // they are.
        if (catalogItems.isEmpty()) {
            return
        }

        val filteredItems = catalogItems.map { item ->
            if (item is CatalogItem.Section.Paginated) {
                CatalogItem.Section.Paginated(
                    id = item.id,
                    rowsCount = item.rowsCount,
                    items = item.items.map { customItem ->
                        if (update.data.containsKey(customItem.name)) {
                            val counter = update.data.getValue(customItem.name)

                            val newBadge = customItem.badgeInfo?.copy(counter = counter)
                                ?: BadgeInfo(counter = counter)
                            customItem.copy(badgeInfo = newBadge)
                        } else customItem
                    },
                    trackCode = item.trackCode
                ).copyBaseProperties(item)
            } else item
        }.toArrayList()

        view.updateSections(filteredItems)
        catalogItems = filteredItems
    }

    override fun updateItemBadgeInfo(uid: String, isBadgeAllowed: Boolean?, updatedBadgeInfo: BadgeInfo) {
        // A blank uid or an empty list changes nothing. Rows are matched by viewType, with 3 for
        // paginated and 7 for horizontal cell lists, and the casts depend on that mapping.
        if (uid.isBlank() || catalogItems.isEmpty()) {
            return
        }

        val filteredItems = catalogItems.map { item ->
            when (item.viewType) {
                // paginated section
                3 -> {
                    item as CatalogItem.Section.Paginated
                    CatalogItem.Section.Paginated(
                        id = item.id,
                        rowsCount = item.rowsCount,
                        items = item.items.map { customItem ->
                            if (customItem.uid == uid) {
                                customItem.copy(
                                    badgeInfo = mergeBadgeInfo(customItem.badgeInfo, updatedBadgeInfo)
                                )
                            } else {
                                customItem
                            }
                        },
                        trackCode = item.trackCode
                    ).copyBaseProperties(item)
                }

                // horizontal cell list section
                7 -> {
                    item as CatalogItem.Section.ListItem.HorizontalCellList
                    CatalogItem.Section.ListItem.HorizontalCellList(
                        id = item.id,
                        apps = item.apps.map { app ->
                            if (app.uid == uid) {
                                val newBadge = mergeBadgeInfo(app.badgeInfo, updatedBadgeInfo)
                                // This sets isBadgesAllowed on the app object itself, not on a copy.
                                // Every item that holds the same app object sees the change.
                                isBadgeAllowed?.let { app.app.isBadgesAllowed = it }
                                app.copy(badgeInfo = newBadge)
                            } else {
                                app
                            }
                        },
                        trackCode = item.trackCode
                    ).copyBaseProperties(item)
                }

                else -> item
            }
        }.toArrayList()
        // The view update is queued for the UI thread, while catalogItems is replaced right away
        // on the calling thread.
        ThreadUtils.runUiThread { view.updateSections(filteredItems) }
        catalogItems = filteredItems
    }

    /**
     * With no current badge, the updated one is used unless it is empty, in which case null is
     * returned and no badge is shown. Otherwise the current badge keeps its other fields and takes
     * promo, isNew, hasDot and counter from the update.
     */
    private fun mergeBadgeInfo(current: BadgeInfo?, updated: BadgeInfo): BadgeInfo? {
        if (current == null) return updated.takeIf { !it.isEmpty }

        return current.copy(
            promo = updated.promo,
            isNew = updated.isNew,
            hasDot = updated.hasDot,
            counter = updated.counter
        )
    }

    /**
     * Errors are only logged, and then the callback is not called.
     */
    private fun sendBadgeClicked(uid: String, callback: (BadgeInfo) -> Unit) {
        disposeOnDetach(
            superappApi.superApp.sendSuperAppMarkBadgeAsClicked(uid)
                .subscribe(callback, WebLogger::e)
        )
    }

    /**
     * Cached rows are appended without clearing catalogItems, but the view is told to replace its
     * content. Setting the flag afterwards turns paging off until a network reload succeeds.
     */
    private fun handleCachedPage(network: CatalogResult.Success.Cached) {
        apps.putAll(network.apps)
        val cachedItems = network.items
        view.showSections(cachedItems, true)
        catalogItems.addAll(cachedItems)
        collectAnalytics()
        setLoadedFromCache(true)
    }

    private fun setLoadedFromCache(value: Boolean) {
        loadedFromCache = value
        // The helper may load more pages only while no cached page is shown.
        catalogHelper.setLoadingEnabled(!loadedFromCache)
    }

    private fun onNetworkAvailable(status: NetworkStatus.Available) {
        // Only a screen showing cached data reloads when the network comes back. The reload's
        // network result then clears catalogItems and resets the flag.
        if (loadedFromCache) {
            catalogHelper.reload()
            view.catalogRecycler.showList()
        }
    }

}
