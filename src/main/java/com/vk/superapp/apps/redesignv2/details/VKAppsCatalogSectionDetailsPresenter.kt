/*
 * Drives the paged list of apps for a single catalog section. onViewCreated binds a
 * PaginationHelper to the view's recycler. The helper then asks the lazily built data provider for
 * pages through loadNext or reload, and passes each response to onNewData. onNewData turns the
 * first returned section into single-app rows, shows them and advances the helper. onViewCreated
 * must run before onDestroyView or reloadDetails, because the lateinit helper is only assigned
 * there.
 */
package com.vk.superapp.apps.redesignv2.details

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VKAppsCatalogSectionDetailsPresenter(
    private val view: VKAppsCatalogSectionDetailsContract.View,
    private val sectionId: String
) : VKAppsCatalogSectionDetailsContract.Presenter {

    override val disposable = CompositeDisposable()

    /**
     * Written from the first section's count on every response and read right after, in the same
     * emission's success callback.
     */
    private var totalCount = 0
    private lateinit var sectionDetailsPaginationHelper: PaginationHelper

    /**
     * Built on first access, which happens in onViewCreated, so every later binding reuses the
     * same provider instance.
     */
    private val dataProvider by lazyUnsafe(::createSectionDetailsDataProvider)

    override fun onViewCreated() {
        sectionDetailsPaginationHelper = PaginationHelper
            .createWithOffset(dataProvider)
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .buildAndBind(view.detailsRecycler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sectionDetailsPaginationHelper.unbind()
    }

    /**
     * sectionTrackCode and innerIndex are ignored here; only the app and its web view URL reach
     * the view.
     */
    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        view.openApp(appItem.app, appItem.webViewUrl)
    }

    override fun reloadDetails() {
        sectionDetailsPaginationHelper.reload()
    }

    private fun createSectionDetailsDataProvider() =
        object : PaginationHelper.PagedDataProviderWithOffset<List<AppsSection>> {

            // Requests pages of 25 for this section, starting at whatever offset the helper has
            // reached.
            override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<List<AppsSection>> {
                return getSuperappApi().app
                    .sendGetVkApps(sectionId, 25, offset)
            }

            // Always restarts from offset 0, whether or not the reload came from pull-to-refresh.
            override fun reload(helper: PaginationHelper?, isPullToRefresh: Boolean): Observable<List<AppsSection>> {
                return getSuperappApi().app
                    .sendGetVkApps(sectionId, 25, 0)
            }

            override fun onNewData(observable: Observable<List<AppsSection>>, isReload: Boolean, helper: PaginationHelper?) {
                val disposable = observable
                    .doOnNext { totalCount = it.first().count }
                    .map(::toCatalogItems)
                    .doOnError(WebLogger::e)
                    .subscribe(
                        {
                            // isReload lets the view tell a fresh first page apart from an
                            // appended one.
                            view.showDetailsResults(it, isReload)
                            // Advance the paginator by the section's total item count
                            sectionDetailsPaginationHelper.incrementPage(totalCount)
                        },
                        { view.showError() }
                    )
                // The qualified this is needed inside the anonymous object, and it ties the
                // subscription to the presenter's detach.
                this@VKAppsCatalogSectionDetailsPresenter.disposeOnDetach(disposable)
            }

            // Only the first section is shown, and each app opens at its own page, with an empty
            // track code and null extras.
            private fun toCatalogItems(sections: List<AppsSection>): List<CatalogItem.Section.SingleApp> {
                return sections
                    .first()
                    .items
                    .map { app ->
                        CatalogItem.Section.SingleApp(
                            SectionAppItem(app, app.webViewUrl.orEmpty(), null, null, "", null),
                            ""
                        )
                    }
            }
        }
}
