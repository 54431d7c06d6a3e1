package ru.pelraro.setup.action

import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler

/**
 * Once per start, when the user has caller identification on: while the configuration allows it,
 * its database updates are scheduled again at the configured period; once the configuration turns
 * it off, it is switched off.
 */
class CallerIdentAppStartup(
    private val scheduler: CallersDbUpdateScheduler,
    private val callerIdentification: CallerIdentification,
    private val config: CallerIdentificationConfig
) : AppStartup {

    override fun run() {
        if (!callerIdentification.isEnabled) {
            return
        }
        if (config.isEnabled) {
            scheduler.schedule(config.updatePeriod)
        } else {
            callerIdentification.disable()
        }
    }
}
