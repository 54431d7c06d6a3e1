/*
 * Holds the parameters for a list of items from a filtered mailbox search. accept sends visitors
 * to visitFilteredFolderItems, and createUseCase asks the DataManager for a use case that loads
 * the search. Equality covers all five constructor values, so two params built from the same
 * search are unequal if their filter or their screen flag differs.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.ui.fragments.mailbox.filter.Filter

class FilteredFolderItemsParams(override val container: MailboxSearch,
                                val useAnimatedEmptyStates: Boolean,
                                val filter: Filter,
                                private val withLocalResult: Boolean,
                                val isMetathreadScreen: Boolean) : AbstractFolderItemsParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitFilteredFolderItems(this)

    /**
     * Only container, withLocalResult and useAnimatedEmptyStates reach the use case. filter and
     * isMetathreadScreen are not passed on here.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> =
            dataManager.createLoadSearchUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FilteredFolderItemsParams) return false

        if (container != other.container) return false
        if (useAnimatedEmptyStates != other.useAnimatedEmptyStates) return false
        if (filter != other.filter) return false
        if (withLocalResult != other.withLocalResult) return false
        if (isMetathreadScreen != other.isMetathreadScreen) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals, folding each boolean in as 1 or 0 with the usual
        // multiplier of 31, which keeps the hash consistent with equality. For example, container
        // and filter hashes of 0 with all flags true give 0, 1, 31, 962 and finally 29823.
        var result = container.hashCode()
        result = 31 * result + (if (useAnimatedEmptyStates) 1 else 0)
        result = 31 * result + filter.hashCode()
        result = 31 * result + (if (withLocalResult) 1 else 0)
        result = 31 * result + (if (isMetathreadScreen) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FilteredFolderItemsParams(container=$container, useAnimatedEmptyStates=$useAnimatedEmptyStates, filter=$filter, withLocalResult=$withLocalResult, isMetathreadScreen=$isMetathreadScreen)"
    }
}
