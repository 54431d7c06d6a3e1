package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * What a mail list shows: its container (a folder id, a thread id or a search) and how its items
 * are loaded.
 */
interface ItemsListParams<ID> {
    val container: ID

    fun <T> accept(visitor: ItemsListParamsVisitor<T>): T

    fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<ID>
}
