/*
 * Builds the folder-list features and hands each one the shared data manager and interactor
 * accessor held here; the caller supplies the per-screen channel factory and log.
 * ItemsActionsFeature is built on top of an existing LoadItemsFeature and SelectItemsFeature, so
 * those two must be created first and passed in. Only the notification feature uses the access
 * checker factory and the notification handler.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class FeatureFactory(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val accessCheckerFactory: AccessCheckerFactory,
    private val notificationHandler: NotificationHandler
) {

    fun createSelectItemsFeature(channelFactory: ChannelFactory): SelectItemsFeature =
        SelectItemsFeatureImpl(channelFactory)

    /**
     * The type parameter only fixes the type of the returned LoadItemsFeature, and the loading
     * listener defaults to null when it is left out.
     */
    fun <T : ItemsListParams<*>> createLoadItemsFeature(
        channelFactory: ChannelFactory,
        log: Log,
        itemsListLoadingListener: LoadItemsFeature.ItemsListLoadingListener? = null
    ): LoadItemsFeature<T> =
        LoadItemsFeatureImpl(channelFactory, dataManager, accessor, log, itemsListLoadingListener)

    fun createItemsActionsFeature(
        loadItemsFeature: LoadItemsFeature<*>,
        selectItemsFeature: SelectItemsFeature,
        log: Log
    ): ItemsActionsFeature =
        ItemsActionsFeatureImpl(loadItemsFeature, selectItemsFeature, accessor, dataManager, log)

    fun createActionBarFeature(
        channelFactory: ChannelFactory
    ): ActionBarFeature = ActionBarFeatureImpl(channelFactory, dataManager, accessor)

    fun createHandleNotificationsFeature(log: Log): HandleNotificationsFeature =
        HandleNotificationsFeatureImpl(accessor, dataManager, accessCheckerFactory, notificationHandler, log)
}
