package ru.pelraro.logic.folders.interactor

/**
 * The search results screen's interactor: loading of the found items plus the list screen's
 * channels (bars, ads, empty state, selection), as every list interactor has them.
 */
interface SearchItemsInteractor : ItemsListInteractor {

    /** The list moved to other params; the channels drop the old state. */
    fun onParamsChanged(newParams: ItemsListParams<*>)
}
