package ru.pelraro.googlepay.ui

import com.google.android.gms.tasks.Task

/**
 * Whether Google Pay can pay on this device, as the Play Services readiness check answered: the
 * check's task reports here when it completes ([GooglePayCompleteListener]), and then the caller's
 * callback (the helper's onInitialized) runs.
 */
class GooglePayManager {

    var isReadyToPay = false
        private set

    private fun onReadyToPayChecked(task: Task<*>, onInitialized: () -> Unit) {
        // A failed check counts as not ready; its result is not read.
        isReadyToPay = task.isSuccessful && task.result == true
        onInitialized()
    }

    companion object {
        /** The completion listener's entry point. */
        @JvmStatic
        fun onTaskComplete(manager: GooglePayManager, callback: () -> Unit, task: Task<*>) =
            manager.onReadyToPayChecked(task, callback)
    }
}
