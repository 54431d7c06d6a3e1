/*
 * Queues snackbars so there is at most one current and one pending record, each holding its
 * Callback only by weak reference. show makes the new record pending and asks the current callback
 * to dismiss; onDismissed from that callback then promotes the pending record and calls its show.
 * onShown posts a timeout to a main-looper Handler, with the record as both message object and
 * removal token. A timeout dismisses a record only while it is still current or pending.
 */
package com.vk.core.snackbar

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

object VkSnackbarManager {

    const val SHOW_FOREVER = -1L
    const val SHOW_DURATION = 4000L

    private val lock = Any()

    private val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        handleTimeoutMessage(message)
    }

    private var currentRecord: SnackbarRecord? = null
    private var pendingRecord: SnackbarRecord? = null

    /**
     * Moves pending to current and calls its show; if its callback was collected, current is left
     * null and nothing is shown.
     */
    private fun showPendingRecord() {
        pendingRecord?.let {
            currentRecord = it
            pendingRecord = null
            val callback = it.callbackRef.get()
            if (callback != null) {
                callback.show()
            } else {
                // Callback reference is no longer valid, so just remove it.
                currentRecord = null
            }
        }
    }

    /**
     * Clears the record's earlier timeout before posting a new one, so repeated calls never stack;
     * a null record falls back to SHOW_DURATION (4000 ms), and SHOW_FOREVER (-1) posts nothing, so
     * the snackbar stays until dismissed.
     */
    private fun scheduleTimeout(record: SnackbarRecord?) {
        handler.removeCallbacksAndMessages(record)
        val delayMs = record?.durationMs ?: SHOW_DURATION
        if (delayMs != SHOW_FOREVER) {
            handler.sendMessageDelayed(
                Message.obtain(handler, MESSAGE_TIMEOUT, record),
                delayMs
            )
        }
    }

    private fun handleTimeoutMessage(message: Message): Boolean = when (message.what) {
        MESSAGE_TIMEOUT -> {
            val record = message.obj as SnackbarRecord
            synchronized(lock) {
                // Records have no equals, so this is an identity check, and a message for a record
                // that was already replaced does nothing.
                if (currentRecord == record || pendingRecord == record) {
                    dismissRecord(record, VkSnackbar.HideReason.Timeout)
                }
            }
            true
        }
        else -> false
    }

    private fun isCurrentCallback(callback: Callback?): Boolean =
        currentRecord?.matchesCallback(callback) ?: false

    /**
     * Returns false for a null record or a collected callback and leaves current and pending
     * unchanged; show relies on that result to promote pending at once.
     */
    private fun dismissRecord(record: SnackbarRecord?, reason: VkSnackbar.HideReason): Boolean {
        if (record != null) {
            val outCallback = record.callbackRef.get()
            if (outCallback != null) {
                handler.removeCallbacksAndMessages(record)
                outCallback.dismiss(reason)
                return true
            }
        }
        return false
    }

    fun dismiss(callback: Callback, hideReason: VkSnackbar.HideReason) = synchronized(lock) {
        if (isCurrentCallback(callback)) {
            dismissRecord(currentRecord, hideReason)
        } else if (pendingRecord?.matchesCallback(callback) == true) {
            dismissRecord(pendingRecord, hideReason)
        }
        Unit
    }

    fun dismissCurrent() {
        dismissRecord(currentRecord, VkSnackbar.HideReason.Manual)
    }

    fun isCurrent(callback: Callback): Boolean = synchronized(lock) {
        isCurrentCallback(callback)
    }

    fun isCurrentOnNext(callback: Callback): Boolean = synchronized(lock) {
        isCurrentCallback(callback) || pendingRecord?.matchesCallback(callback) ?: false
    }

    fun onDismissed(callback: Callback) = synchronized(lock) {
        if (isCurrentCallback(callback)) {
            currentRecord = null
            if (pendingRecord != null) {
                showPendingRecord()
            }
        }
    }

    fun onShown(callback: Callback) = synchronized(lock) {
        if (isCurrentCallback(callback)) {
            scheduleTimeout(currentRecord)
        }
    }

    /**
     * Pausing drops the posted timeout rather than saving the time that was left.
     */
    fun pauseTimeout(callback: Callback) = synchronized(lock) {
        if (isCurrentCallback(callback) && currentRecord?.paused != true) {
            currentRecord?.paused = true
            handler.removeCallbacksAndMessages(currentRecord)
        }
    }

    /**
     * Reschedules the full duration, so a 4000 ms snackbar paused after 3000 ms gets another 4000
     * ms once restored.
     */
    fun restoreTimeoutIfPaused(callback: Callback) = synchronized(lock) {
        if (isCurrentCallback(callback) && currentRecord?.paused == true) {
            currentRecord?.paused = false
            scheduleTimeout(currentRecord)
        }
    }

    /**
     * For the current callback this only restarts its timer with the stored duration, and the
     * timeout argument is ignored; otherwise any earlier pending record is replaced without its
     * dismiss being called.
     */
    fun show(callback: Callback, timeout: Long) = synchronized(lock) {
        if (isCurrentCallback(callback)) {
            handler.removeCallbacksAndMessages(currentRecord)
            scheduleTimeout(currentRecord)
        } else {
            pendingRecord = SnackbarRecord(callback, timeout)

            // Any existing record gets cancelled, and showing the pending record is taken care of
            // within its dismissed callback.
            if (currentRecord?.let { dismissRecord(it, VkSnackbar.HideReason.Consecutive) } != true) {
                // Either no current record, or it cant be dismissed, so remove it and show pending.
                currentRecord = null
                showPendingRecord()
            }
        }
        Unit
    }

    private class SnackbarRecord(
        callback: Callback,
        /** Timeout in milliseconds, or [SHOW_FOREVER] to keep the snackbar shown */
        val durationMs: Long
    ) {
        val callbackRef = WeakReference<Callback>(callback)
        var paused: Boolean = false

        fun matchesCallback(callback: Callback?) = callbackRef.get() == callback
    }

    interface Callback {
        /**
         * Called when the snackbar should be shown.
         */
        fun show()

        /**
         * Called when the snackbar should be dismissed.
         *
         * @param hideReason reason of dismiss event.
         */
        fun dismiss(hideReason: VkSnackbar.HideReason)
    }

    private const val MESSAGE_TIMEOUT = 0
}
