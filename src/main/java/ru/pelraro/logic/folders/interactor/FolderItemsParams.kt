/*
 * Parameters for loading a regular folder by id. As a data class, params with equal fields compare
 * equal, which lets the interactor skip reloads.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

data class FolderItemsParams(
    override val container: Long,
    private val account: String,
    val useAnimatedEmptyStates: Boolean,
    private val isMetaThreadAllowed: Boolean,
    val isPulseOnEmptyStateEnabled: Boolean,
    val isMetathreadScreen: Boolean
) : AbstractFolderItemsParams<Long> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>) = visitor.visitFolderItems(this)

    /**
     * account and isMetathreadScreen are not passed to the use case but still take part in
     * equality.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<Long> =
        dataManager.createLoadMessagesUseCase(useCaseAccessor, container, isMetaThreadAllowed, isPulseOnEmptyStateEnabled, useAnimatedEmptyStates)
}
