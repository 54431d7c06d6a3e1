/*
 * Downloads an APK from a stored update URL with the system DownloadManager, then opens it for
 * installation. downloadApk makes sure the storage permission is held before calling
 * enqueueDownload. enqueueDownload reports a missing URL or no network; otherwise it registers a
 * completion receiver and a destroy observer, removes any old file with the same name, and queues
 * the request. When the download completes, both registrations are removed and a view intent for
 * the file is started. If the activity is destroyed first, the observer unregisters the receiver
 * instead.
 */
package ru.pelraro.logic.usecase

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.my.mail.R

import java.io.File

import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.SdkUtils

class OnPremiseAppUpdater(private val activity: FragmentActivity) {
    /**
     * Last path segment of the update URL, set in enqueueDownload and read on completion to find
     * the downloaded file.
     */
    private var fileName: String? = null
    /**
     * Ignores a broadcast with a null context or intent, and any action other than download
     * complete.
     */
    private val attachmentDownloadCompleteReceive = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                    onDownloadComplete()
                }
            }
        }
    }

    /**
     * Covers the case where the activity is destroyed before the download finishes, since
     * onDownloadComplete removes this observer otherwise.
     */
    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.unregisterReceiver(attachmentDownloadCompleteReceive)
        }
    }

    private fun onDownloadComplete() {
        // Unregistering first stops any later completion broadcast from running this again.
        activity.unregisterReceiver(attachmentDownloadCompleteReceive)
        activity.lifecycle.removeObserver(destroyObserver)
        // Same directory and name as the request's destination in enqueueDownload.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        if (file.exists()) {
            val promptInstall = Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (SdkUtils.isAtLeastNougat()) {
                // This assignment replaces the CLEAR_TOP flag set above with the read grant. Newer
                // systems get a content URI from MailFileProvider, while older ones get a file URI
                // with the APK MIME type.
                promptInstall.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val apkURI = MailFileProvider.getUri(activity, file)
                promptInstall.data = apkURI
            } else {
                promptInstall.setDataAndType(Uri.parse("file://" + file.absolutePath), "application/vnd.android.package-archive")
            }
            activity.startActivity(promptInstall)
        }
    }

    fun downloadApk() {
        if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(activity)) {
            enqueueDownload()
        } else {
            // Asks for the permission at runtime and queues the download only from the granted
            // branch.
            PermissionInteractorFactory(activity.application, InteractorObtainers.forActivity(activity)).createInteractor().request(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
                onGranted {
                    enqueueDownload()
                }
            }
        }
    }

    private fun enqueueDownload() {
        val updateUrl = DynamicHostProviderSharedPreferences(activity).getUpdateUrl()
        val errorDialogBuilderFactory = AppReporter.from(activity).createBuilder()
        if (updateUrl == null) {
            // With no stored URL, nothing is downloaded and an error naming mailapp.apk is shown.
            errorDialogBuilderFactory.withFormattedMessage(R.string.error_file_loading, "mailapp.apk").withLongPeriod().show()
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            // Returns without any message if the download service is unavailable.
            val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager? ?: return
            // Registered before enqueue so that the completion broadcast cannot arrive before a
            // receiver exists.
            registerDownloadReceiver()
            val uri = Uri.parse(updateUrl)
            // For example, a URL ending in /builds/app.apk gives app.apk, which is used as both
            // the title and the file name.
            fileName = uri.lastPathSegment
            val f = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
            // Removes an earlier download of the same name, so the file found on completion is the
            // new one.
            if (f.exists()) {
                f.delete()
            }
            val request = DownloadManager.Request(uri)
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName)

            dm.enqueue(request)
            errorDialogBuilderFactory.withMessageRes(R.string.loading).withLongPeriod().show()
        } else {
            errorDialogBuilderFactory.withMessageRes(R.string.no_connection).show()
        }
    }

    /**
     * Each call adds the receiver and the observer once more; both are undone in
     * onDownloadComplete, or the receiver alone on destroy.
     */
    private fun registerDownloadReceiver() {
        activity.registerReceiver(attachmentDownloadCompleteReceive, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        activity.lifecycle.addObserver(destroyObserver)
    }
}
