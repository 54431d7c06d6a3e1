/*
 * Loads the games catalog for the games fragment through a PaginationHelper, choosing one of two
 * data providers by whether a section id was given. SectionProvider fetches one section in pages
 * of GAMES_PAGE_SIZE by offset, maps each game to a GameItem, and passes the list to the view with
 * the reset flag. MainPageProvider fetches the whole main page as a banner plus a header and
 * carousel per section, then turns paging off. Both providers mark the first row TOP and the last
 * row BOTTOM.
 */
package com.vk.superapp.apps.internal

import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelper.PagedDataProviderWithOffset
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable

internal class SuperappGamesPresenter(
    selectedSectionId: String?,
    catalogCallback: SuperappCatalogCallback?
) : BaseSuperappMiniAppsPresenter(selectedSectionId, catalogCallback) {

    companion object {
        @Deprecated("")
        const val GAMES_PAGE_SIZE = 20

        @Deprecated("")
        const val GAMES_LOADING_START_OFFSET = 10
    }

    /**
     * A null or empty id picks the main page. This test must match the one in
     * createPaginationHelper, which sets the page size only in section mode.
     */
    override val dataProvider: PagedDataProviderWithOffset<*> =
        if (selectedSectionId.isNullOrEmpty()) {
            MainPageProvider()
        } else {
            SectionProvider(selectedSectionId)
        }

    /**
     * Page size 20 and loading start offset 10 apply only in section mode. The main page keeps the
     * helper's defaults because it loads in one response.
     */
    override fun createPaginationHelper(): PaginationHelper.Builder = PaginationHelper.createWithOffset(dataProvider).apply {
        if (!selectedSectionId.isNullOrEmpty()) {
            setPageSize(GAMES_PAGE_SIZE).setLoadingStartOffset(GAMES_LOADING_START_OFFSET)
        }
    }

    private inner class SectionProvider(
        private val sectionId: String
    ) : PagedDataProviderWithOffset<AppsSection> {

        /**
         * The offset comes from the helper, which advances it by the count reported in each
         * section result.
         */
        override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<AppsSection> =
            superappApi.app.sendGetGamesSection(sectionId, offset, GAMES_PAGE_SIZE)

        /**
         * The page is advanced before mapping, so the next loadNext offset reflects the count the
         * server returned. The subscription is dropped when the view detaches.
         */
        override fun onNewData(data: Observable<AppsSection>, isReset: Boolean, helper: PaginationHelper) {
            data
                .doOnNext { incrementPage(helper, it) }
                .map { mapSection(it) }
                .doOnError(WebLogger::e)
                .subscribe({ onResult(it, isReset) }, { onError(it) })
                .disposeOnDetach()
        }

        /**
         * Reload always starts again from offset 0 with the same page size.
         */
        override fun reload(helper: PaginationHelper?, showLoading: Boolean): Observable<AppsSection> =
            superappApi.app.sendGetGamesSection(sectionId, 0, GAMES_PAGE_SIZE)

        private fun incrementPage(helper: PaginationHelper, result: AppsSection) {
            helper.incrementPage(result.count)
        }

        /**
         * Only the first and last rows get a placement. On a one-game page both are the same item,
         * so BOTTOM overwrites TOP. An empty page marks nothing.
         */
        private fun mapSection(result: AppsSection) = mutableListOf<BaseAppItem>().apply {
            result.items.forEach { add(GameItem(it)) }
        }.apply {
            firstOrNull()?.positionType = Placement.TOP
            lastOrNull()?.positionType = Placement.BOTTOM
        }

        private fun onResult(result: List<BaseAppItem>, refreshing: Boolean) {
            view?.showPaginatedResult(result, refreshing)
        }

        private fun onError(t: Throwable) {
            view?.showError()
        }
    }

    private inner class MainPageProvider : PagedDataProviderWithOffset<GamesPage> {

        override fun reload(helper: PaginationHelper?, showLoading: Boolean): Observable<GamesPage> =
            superappApi.app.sendGetGamesMainPage()

        override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<GamesPage> =
            superappApi.app.sendGetGamesMainPage()

        /**
         * isReset is not read here, so the main page is mapped the same way on a first load and on
         * a reload.
         */
        override fun onNewData(data: Observable<GamesPage>, isReset: Boolean, helper: PaginationHelper) {
            data.map<List<BaseAppItem>> { mapPage(it) }.subscribeAndShow()
            // The main page comes in a single response, so paging stops here
            helper.setLoadingEnabled(false)
        }

        /**
         * Rows keep the server's order: a banner only when featured games exist, then a header
         * followed by its game carousel for each section. For example, featured games plus two
         * sections give five rows.
         */
        private fun mapPage(result: GamesPage) = mutableListOf<BaseAppItem>().apply {
            if (result.featured.isNotEmpty()) {
                add(GameBannerItem(result.featured))
            }

            result.sections.forEach { section ->
                add(HeaderItem(section))
                add(GamesListCarouselItem(section.items))
            }
        }.apply {
            firstOrNull()?.positionType = Placement.TOP
            lastOrNull()?.positionType = Placement.BOTTOM
        }
    }
}
