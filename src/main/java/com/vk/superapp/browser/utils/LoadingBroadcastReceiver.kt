/*
 * Handles DownloadManager completion broadcasts. It queries the finished download by id and passes
 * the outcome to DownloadUtils so that the matching subject emits. Successful downloads report
 * (true, 0) and failed ones report (false, COLUMN_REASON). Any other status emits nothing, and
 * every error is logged rather than rethrown.
 */
package com.vk.superapp.browser.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.util.Log

class LoadingBroadcastReceiver : BroadcastReceiver() {

    private fun dispatchDownloadStatus(cursor: Cursor) {
        // getColumnIndexOrThrow throws if a column is missing; the outer catch in onReceive logs
        // it.
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        when (status) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                DownloadUtils.notifyDownloadCompleted(id, true to 0)
            }
            DownloadManager.STATUS_FAILED -> {
                val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                DownloadUtils.notifyDownloadCompleted(id, false to reason)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (TextUtils.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, intent.action)) {
                // A broadcast without extras carries no download id, so there is nothing to look
                // up.
                val bundle = intent.extras ?: return

                var cursor: Cursor? = null
                try {
                    // Bundle.getLong returns 0 when the extra is absent.
                    val downloadId = bundle.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
                    val query = DownloadManager.Query().apply {
                        setFilterById(downloadId)
                    }
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    cursor = manager.query(query)
                    // An empty cursor, for example when the download was removed, dispatches
                    // nothing and leaves any subscriber waiting.
                    if (cursor.moveToFirst()) {
                        dispatchDownloadStatus(cursor)
                    }
                } finally {
                    // Closing in finally releases the cursor even if dispatch throws; close errors
                    // are swallowed so they cannot replace the original one.
                    try {
                        cursor?.close()
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable keeps a failed lookup from crashing the receiver; the failure is
            // only logged as a warning.
            Log.w("LoadingBroadcastReceiv", t)
        }
    }
}
