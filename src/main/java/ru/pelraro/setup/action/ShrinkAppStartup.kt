package ru.pelraro.setup.action

import ru.pelraro.logic.shrink.service.ShrinkManager

/**
 * Once per start, schedules the shrink of the local data when it is due (ShrinkManager).
 */
class ShrinkAppStartup(private val shrinkManager: ShrinkManager) : AppStartup {

    override fun run() {
        shrinkManager.scheduleShrink()
    }
}
