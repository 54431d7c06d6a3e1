/*
 * Search variant of the list parameters. It carries the search container and two flags, dispatches
 * visitors to visitSearchItems, and builds its load use case from the data manager with all three
 * values. Equality and hashing cover all three fields, so two params with the same search but
 * different flags are not equal.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

class SearchItemsParams(override val container: MailboxSearch,
                        val useAnimatedEmptyStates: Boolean,
                        private val withLocalResult: Boolean) : ItemsListParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitSearchItems(this)

    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> = dataManager
        .createLoadSearchUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchItemsParams) return false

        if (container != other.container) return false
        if (useAnimatedEmptyStates != other.useAnimatedEmptyStates) return false
        if (withLocalResult != other.withLocalResult) return false

        return true
    }

    override fun hashCode(): Int {
        var result = container.hashCode()
        // Flags count as 1 or 0: container hash c with true then false gives (31*c + 1)*31 = 961*c
        // + 31.
        result = 31 * result + if (useAnimatedEmptyStates) 1 else 0
        result = 31 * result + if (withLocalResult) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SearchItemsParams(container=$container, useAnimatedEmptyStates=$useAnimatedEmptyStates, withLocalResult=$withLocalResult)"
    }
}
