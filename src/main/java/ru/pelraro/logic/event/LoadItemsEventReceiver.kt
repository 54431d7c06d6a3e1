/*
 * Callbacks announcing an item load's start and its resulting adapter state.
 */
package ru.pelraro.logic.event

import ru.pelraro.logic.usecase.AdapterState

interface LoadItemsEventReceiver {

    fun onLoadStarted()

    fun onItemsLoaded(adapterState: AdapterState)
}
