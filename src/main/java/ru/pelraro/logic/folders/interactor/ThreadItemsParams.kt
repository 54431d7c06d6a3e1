/*
 * Describes which thread to load, keyed by a String container id, together with an
 * animated-empty-states flag. Equality and hashing cover both fields, so two instances with the
 * same values compare as equal.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

class ThreadItemsParams(
    override val container: String,
    val useAnimatedEmptyStates: Boolean
) : ItemsListParams<String> {

    /**
     * Double dispatch: the visitor receives this instance through its thread-specific method.
     */
    override fun <T> accept(visitor: ItemsListParamsVisitor<T>) = visitor.visitThreadItems(this)

    /**
     * Builds a folder-items use case for this container, forwarding the animation flag.
     */
    override fun createUseCase(
        dataManager: DataManager,
        useCaseAccessor: UseCaseAccessor
    ): LoadItemsUseCase<String> =
        dataManager.createLoadFolderItemsUseCase(useCaseAccessor, container, useAnimatedEmptyStates)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadItemsParams) return false

        if (container != other.container) return false
        return useAnimatedEmptyStates == other.useAnimatedEmptyStates
    }

    override fun hashCode(): Int {
        var result = container.hashCode()
        // For a container hash h and a true flag, this gives 31 * h + 1.
        result = 31 * result + (if (useAnimatedEmptyStates) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ThreadItemsParams(container=$container, useAnimatedEmptyStates=$useAnimatedEmptyStates)"
    }
}
