/*
 * This extension adds a data-manager-not-ready notification, which is likewise delivered to the
 * holder on the Main dispatcher.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccessCallbackHolderWrapper.onDataManagerNotReady(dataManager: DataManager) {
    withContext(Dispatchers.Main) {
        holder.notifyDataManagerNotReady(dataManager)
    }
}
