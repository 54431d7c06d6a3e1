/*
 * Holds one process-wide copy of the placeholder sections for the catalog search screen.
 * reloadPlaceholder cancels any running request, sets Loading, fetches the search catalog and maps
 * the sections to CatalogItem rows. It then publishes Success or Failure through a
 * BehaviorSubject, so subscribers that arrive late still get the latest state. loadPlaceholder
 * starts a fetch only when no request handle is held.
 */
package com.vk.superapp.apps.redesignv2.search

import androidx.annotation.UiThread
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCategoriesSection
import com.vk.superapp.api.dto.app.catalog.section.AppsHorizontalListSection
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.getSuperappApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object VKAppsCatalogSearchCache {

    @Volatile
    private var state: State = State.Loading
    /**
     * Created empty, so it replays nothing until setState emits. Because state starts as Loading,
     * the first setState(Loading) does not emit, and subscribers first see the result.
     */
    private val stateSubject: BehaviorSubject<State> = BehaviorSubject.create()

    private var disposable: Disposable? = null

    fun getPlaceholderSectionsObservable(): Observable<State> = stateSubject

    @UiThread
    fun loadPlaceholder() {
        if (disposable != null) return
        reloadPlaceholder()
    }

    @UiThread
    fun reloadPlaceholder() {
        clear()
        setState(State.Loading)
        disposable = getSuperappApi().app.sendAppsGetMiniAppsCatalogSearch()
            .map(::toCatalogItems)
            .doFinally { disposable = null }
            .subscribe(
                { setState(State.Success(it)) },
                { setState(State.Failure(it)) }
            )
    }

    fun clear() {
        disposable?.dispose()
        disposable = null
    }

    private fun toCatalogItems(response: AppsCatalogSectionsResponse): List<CatalogItem> {
        return buildList {
            // Each section yields an optional header row followed by its content rows. For
            // example, a categories section with a header and 3 categories gives 4 items.
            response.sections.forEach { section ->
                section.header?.let { header ->
                    add(
                        when (section is AppsHorizontalListSection && section.sectionId == "recent") {
                            true -> CatalogItem.Header.Recent(section.id, section.trackCode, section.sectionId, header)
                            false -> CatalogItem.Header.Regular(section.id, section.trackCode, section.sectionId, header)
                        }
                    )
                }
                addAll(
                    when (section) {
                        is AppsHorizontalListSection -> listOf(
                            CatalogItem.Section.ListItem.HorizontalList(
                                section.id,
                                section.apps,
                                section.trackCode
                            )
                        )

                        is AppsCategoriesSection -> section.categories.mapIndexed { index, category ->
                            CatalogItem.Section.Category(category, index, section.trackCode)
                        }
                        else -> emptyList()
                    }
                )
            }
        }
    }

    // Emits only when the state actually changes
    private fun setState(newState: State) {
        // Success and Failure do not override equals, so each new instance counts as a change.
        // Only a repeated Loading is suppressed.
        if (state != newState) {
            state = newState
            stateSubject.onNext(newState)
        }
    }

    sealed class State {
        object Loading : State()
        class Success(val data: List<CatalogItem>) : State()
        class Failure(val e: Throwable) : State()
    }
}
