package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * A use case whose loads run only with access granted, through the accessor it was made with.
 */
abstract class AccessUseCase(private val accessor: UseCaseAccessor) {

    fun runWithAccess(action: (AccessCallBackHolder) -> Unit) {
        accessor.accessAsync(AccessibilityAction { holder -> action(holder) })
    }
}
