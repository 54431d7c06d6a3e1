package ru.pelraro.portal.dual

import ru.pelraro.logic.portal.DualModeService

/**
 * Tells whether a dual-mode service is offered in the app's current mode.
 */
fun interface ServiceModeResolver {
    fun isEnabled(service: DualModeService): Boolean
}
