/*
 * Contract for loading an items list: startLoading, refresh and loadMore drive it, and results
 * arrive through the two channels.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel

interface LoadItemsInteractor {

    val adapterStateChannel: DataChannel<AdapterState>
    val loadedChannel: DataChannel<Unit>

    fun startLoading(params: ItemsListParams<*>)
    fun refresh()
    fun loadMore(offset: Int)
    fun stopLoading() {}
}
