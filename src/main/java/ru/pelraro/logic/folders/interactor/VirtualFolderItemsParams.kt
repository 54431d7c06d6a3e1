/*
 * Describes a search-backed virtual folder whose container is a MailboxSearch, together with flags
 * for animated empty states and local results. createUseCase turns these params into a search use
 * case. Equality and hashing cover all three fields.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

class VirtualFolderItemsParams(
    override val container: MailboxSearch,
    val useAnimatedEmptyStates: Boolean,
    private val withLocalResult: Boolean
) : AbstractFolderItemsParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>) = visitor.visitVirtualFolderItems(this)

    /**
     * withLocalResult is kept private and is used only here, where it is forwarded to the search
     * use case.
     */
    override fun createUseCase(
        dataManager: DataManager, useCaseAccessor: UseCaseAccessor
    ): LoadItemsUseCase<MailboxSearch> =
        dataManager.createLoadSearchUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VirtualFolderItemsParams) return false

        // The container comparison relies on MailboxSearch's own equals.
        if (container != other.container) return false
        if (useAnimatedEmptyStates != other.useAnimatedEmptyStates) return false
        return withLocalResult == other.withLocalResult
    }

    override fun hashCode(): Int {
        var result = container.hashCode()
        result = 31 * result + (if (useAnimatedEmptyStates) 1 else 0)
        // For a container hash h with flags true and false: result is 31 * h + 1, then (31 * h +
        // 1) * 31 + 0, which is 961 * h + 31.
        result = 31 * result + (if (withLocalResult) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VirtualFolderItemsParams(container=$container, useAnimatedEmptyStates=$useAnimatedEmptyStates, withLocalResult=$withLocalResult)"
    }
}
