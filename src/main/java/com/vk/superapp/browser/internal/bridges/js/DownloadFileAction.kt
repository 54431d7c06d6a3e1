/*
 * Asks the user to confirm a file download in a dialog before anything starts. Invoking the action
 * builds and shows the dialog. The positive button starts the download through the bridge with the
 * stored url, filename and request id. The negative button reports a user-denied failure for the
 * download-file method.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.app.AlertDialog
import android.content.Context
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class DownloadFileAction(
    private val context: Context,
    private val filename: String,
    private val bridge: JsVkBrowserCoreBridge,
    private val url: String,
    private val requestId: String
) : () -> Unit {

    override fun invoke() {
        showDownloadDialog()
    }

    private fun showDownloadDialog() {
        val message = context.resources.getString(R.string.vk_apps_download_message, filename)
        // The dialog is built on the bridge's context, while the constructor's context is used
        // only for the message and the download call; closing the dialog without pressing a button
        // sends no event.
        AlertDialog.Builder(bridge.context)
            .setTitle(R.string.vk_apps_download)
            .setMessage(message)
            .setPositiveButton(R.string.vk_apps_download_ok) { di, i ->
                bridge.startFileDownload(context, url, filename, requestId)
            }
            .setNegativeButton(R.string.vk_apps_download_cancel) { _, _ ->
                bridge.sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.USER_DENIED)
            }
            .show()
    }
}
