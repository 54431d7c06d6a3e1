package ru.pelraro.logic.repository.local

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.repository.LoadEntitiesListener

/**
 * Loads the entities of a container keyed by I from the local cache and hands them, with the
 * list state, to the listener; R is what one load yields.
 */
interface MailEntityLocalRepository<in I, R> {

    @Throws(AccessibilityException::class)
    fun loadEntities(
        accessHolder: AccessCallBackHolder,
        containerId: I,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    )
}
