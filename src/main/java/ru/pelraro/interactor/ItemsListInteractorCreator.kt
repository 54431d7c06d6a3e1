/*
 * Keeps the dependencies given at construction and passes them on to each interactor's
 * constructor. No state is kept between calls, so every create call returns a new interactor.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.push.NotificationHandler

/**
 * Builds the interactors of the letter lists (folder, thread, search and plain loading); each one
 * gets its own feature factory over the same data manager, accessor and notification handler.
 */
class ItemsListInteractorCreator(
    private val context: Context,
    private val dataManager: DataManager,
    private val configuration: Configuration,
    private val accessor: InteractorAccessor,
    private val notificationHandler: NotificationHandler
) {

    /**
     * Also makes a new AccessCheckerFactory on each call, from the context and the data manager.
     */
    private fun createFeatureFactory(): FeatureFactory =
        FeatureFactory(dataManager, accessor, AccessCheckerFactory(context, dataManager), notificationHandler)

    /**
     * Visible only inside this module. Its interactor is the only one that also takes the
     * configuration, and processContextChange is passed through unchanged.
     */
    internal fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractorImpl =
        FolderItemsInteractorImpl(processContextChange, createFeatureFactory(), dataManager, accessor, configuration)

    /**
     * Takes the same three dependencies as the search interactor, in the same order.
     */
    fun createThreadItemsInteractor(): ThreadItemsInteractorImpl =
        ThreadItemsInteractorImpl(createFeatureFactory(), accessor, dataManager)

    fun createSearchItemsInteractor(): SearchItemsInteractorImpl =
        SearchItemsInteractorImpl(createFeatureFactory(), accessor, dataManager)

    /**
     * Gets only a feature factory, none of the other dependencies.
     */
    fun createLoadItemsInteractor(): LoadItemsInteractorImpl = LoadItemsInteractorImpl(createFeatureFactory())
}
