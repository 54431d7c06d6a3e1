package ru.pelraro.setup.action

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler

/**
 * Once per start, when the configuration names packages to look for, schedules the check of which
 * of them are installed (CheckInstalledPackagesWorker) for when the network is up. A check still
 * pending from an earlier start is kept.
 */
class InstalledPackagesCheckAppStartup(
    private val configurationRepository: ConfigurationRepository,
    private val workScheduler: WorkScheduler
) : AppStartup {

    override fun run() {
        if (configurationRepository.configuration.packageCheckerItems.isEmpty()) {
            return
        }
        val request = WorkRequest.Builder(CheckInstalledPackagesWorker::class.java, UNIQUE_ID)
            .withConstraints(WorkRequest.Constraints.NETWORK)
            .withExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
            .request
        workScheduler.schedule(request)
    }

    private companion object {
        const val UNIQUE_ID = "CheckInstalledPackagesWorkerUniqueId"
    }
}
