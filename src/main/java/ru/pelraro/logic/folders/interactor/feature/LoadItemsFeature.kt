/*
 * Describes a list feature that keeps list params and loads items by full reload, next page or
 * offset. It publishes its states through data channels.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel

interface LoadItemsFeature<ListParams : ItemsListParams<*>> : ItemsListFeature {

    val bottomBarChannel: DataChannel<BottomBarState>

    val loadingChannel: DataChannel<Boolean>

    val resultChannel: DataChannel<Unit>

    /**
     * The params read back through listParams are nullable, so callers must handle a missing
     * value.
     */
    fun setListParams(params: ListParams)

    val listParams: ListParams?

    val adapterStateChannel: DataChannel<AdapterState>

    val adsStateChannel: DataChannel<StateForAds>

    fun reload()

    fun loadNext()

    fun loadPage(offset: Int)

    /**
     * ItemsActionsFeatureImpl reads these items to build the id lists for its bulk actions.
     */
    val items: List<MailListItem<*>>

    val errorChannel: DataChannel<Unit>

    /**
     * Implementers must handle params changes and loading start; the after-start callback is
     * optional.
     */
    interface ItemsListLoadingListener {
        fun onParamsChanged(newParams: ItemsListParams<*>)
        fun onLoadingStarted(params: ItemsListParams<*>)
        fun onAfterStartLoadingItems(params: ItemsListParams<*>) {}
    }
}
