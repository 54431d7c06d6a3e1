/*
 * Loads the mini-app category list through a PaginationHelper bound to the view's categories
 * recycler and hands the mapped items back to the view. The data provider is built lazily the
 * first time onViewCreated runs, and that method also creates the helper, so it must run before
 * reloadCategories or onDestroyView. Both loadNext and reload issue the same categories request,
 * and onNewData turns the response into catalog items, subscribing under disposeOnDetach.
 */
package com.vk.superapp.apps.redesignv2.categories

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class VKAppsCatalogCategoriesPresenter(
    private val view: VKAppsCatalogCategoriesContract.View
) : VKAppsCatalogCategoriesContract.Presenter {

    /**
     * Holds the subscriptions registered through disposeOnDetach in onNewData.
     */
    override val disposable = CompositeDisposable()

    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var categoriesDetailsPaginationHelper: PaginationHelper

    /**
     * Created on first access, which happens when onViewCreated builds the pagination helper.
     */
    private val categoriesDataProvider by lazyUnsafe {
        createCategoriesDataProvider()
    }

    override fun disposeOnDetach(disposable: Disposable): Boolean {
        return super.disposeOnDetach(disposable)
    }

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the helper from the recycler; this fails if onViewCreated never ran.
        categoriesDetailsPaginationHelper.unbind()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated() {
        val builder =
            PaginationHelper.createWithStartFrom(categoriesDataProvider).setApiErrorsConfiguration(
                VKAppsCatalogErrorViewConfigurationImpl()
            )
        // Binds the helper to view.categoriesRecycler so that it drives that list's loading and
        // error states.
        categoriesDetailsPaginationHelper = builder.buildAndBind(view.categoriesRecycler)
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        view.openCategory(category)
    }

    override fun reloadCategories() {
        categoriesDetailsPaginationHelper.reload()
    }

    private fun createCategoriesDataProvider() =
        object : PaginationHelper.PagedDataProviderWithStartFrom<List<AppsCategory>> {
            override fun loadNext(
                nextFrom: String?,
                helper: PaginationHelper?
            ): Observable<List<AppsCategory>> {
                return with(superappApi.app) {
                    sendGetMiniAppCategories()
                }
            }

            override fun onNewData(
                observable: Observable<List<AppsCategory>>,
                isReload: Boolean,
                helper: PaginationHelper?
            ) {
                // Each category becomes a Category item carrying its position and its own
                // sectionTrackCode, so a response of three categories yields indexes 0, 1 and 2.
                // Errors are logged, then shown through view.showError.
                disposeOnDetach(
                    observable.map { sections ->
                        sections.mapIndexed { i, section ->
                            CatalogItem.Section.Category(
                                category = section,
                                index = i,
                                trackCode = section.sectionTrackCode
                            )
                        }
                    }
                        .doOnError { WebLogger.e(it) }
                        .subscribe(
                            {
                                view.showCategoriesResult(it)
                            },
                            {
                                view.showError()
                            }
                        )
                )
                // Runs right after subscribing rather than when the data arrives, leaving the
                // helper with no next-from value.
                helper?.setNextFrom(null)
            }

            // A reload repeats the same full categories request that loadNext makes.
            override fun reload(
                helper: PaginationHelper?,
                isPullToRefresh: Boolean
            ): Observable<List<AppsCategory>> {
                return with(superappApi.app) {
                    sendGetMiniAppCategories()
                }
            }
        }
}
