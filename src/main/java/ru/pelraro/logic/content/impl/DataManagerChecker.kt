package ru.pelraro.logic.content.impl

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess

/**
 * For background work that reads the data manager's caches: [check] throws
 * [DataManagerAccess.DataManagerNotReadyException] while the data manager has not finished its
 * initialization, so the work fails instead of reading empty caches.
 */
class DataManagerChecker(private val dataManager: DataManager) {

    fun check() {
        DataManagerAccess(dataManager).checkDataManagerAccess()
    }
}
