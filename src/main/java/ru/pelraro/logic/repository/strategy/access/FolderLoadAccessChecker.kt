package ru.pelraro.logic.repository.strategy.access

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.PendingAccessChecker

/**
 * Access checker of folder containers: besides the profile, a container given as a folder id must
 * be a folder the account may read.
 */
open class FolderLoadAccessChecker<ID>(context: Context, dataManager: DataManager) : BaseLoadAccessChecker<ID>(context, dataManager) {

    override fun checkContainer(accessChecker: PendingAccessChecker, containerId: ID) {
        if (containerId is Long) {
            accessChecker.withFolderAccessCheck(containerId)
        }
    }
}
