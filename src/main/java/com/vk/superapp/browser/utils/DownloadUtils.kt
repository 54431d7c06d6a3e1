/*
 * Puts files into the public Downloads folder in one of two ways: by enqueuing a URL with the
 * system DownloadManager, or by decoding base64 text and writing it directly. Each enqueued
 * download id maps to a subject in pendingDownloads. LoadingBroadcastReceiver later passes the
 * outcome to notifyDownloadCompleted, which emits one pair to the subscriber and drops the entry.
 * The pair is a success flag and either 0 or a failure reason. Disposing the returned Observable
 * also drops the entry.
 */
package com.vk.superapp.browser.utils

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File

object DownloadUtils {

    /**
     * Keyed by DownloadManager id; an entry lives from enqueue until completion or dispose.
     */
    private val pendingDownloads = HashMap<Long, PublishSubject<Pair<Boolean, Int>>>()

    private fun writeBase64File(
        context: Context,
        fileName: String,
        base64: String
    ) {
        // On Android 10 and later it inserts a MediaStore Downloads row with a name and relative
        // path. A null insert result falls through to the elvis error. Older versions build a File
        // and first check that the name stays inside Downloads.
        val uriFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        } else {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val file = File(downloadsDir, fileName)
            if (!isInsideDir(downloadsDir, file)) {
                error("Can't create file")
            }
            Uri.fromFile(file)
        } ?: error("Can't create file")

        val outputStream = context.contentResolver.openOutputStream(uriFile) ?: error("Can't open file")

        // Base64 flag 0 is DEFAULT, and use closes the stream even when decoding or writing
        // throws.
        outputStream.use { it.write(Base64.decode(base64, 0)) }
    }

    private fun removePendingDownload(id: Long) {
        pendingDownloads.remove(id)
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * "Downloads2/x" from matching "Downloads". For example, "../a.txt" resolves outside the
     * folder and is rejected.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    fun downloadFile(context: Context, url: String, filename: String): Observable<Pair<Boolean, Int>> {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Rejects names that escape Downloads before any request is built.
        if (!isInsideDir(downloadsDir, File(downloadsDir, filename))) {
            return Observable.error(IllegalArgumentException("Can't create file"))
        }
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri).apply {
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            allowScanningByMediaScanner()
        }

        val progressSubject = PublishSubject.create<Pair<Boolean, Int>>()

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // If the DownloadManager service is unavailable, the bare subject is returned; nothing is
        // registered under any id, so it never emits.
        var result: Observable<Pair<Boolean, Int>> = progressSubject
        downloadManager?.enqueue(request)?.let {
            pendingDownloads[it] = progressSubject
            // Disposing unregisters the id, so a cancelled subscriber leaves no pending subject
            // behind.
            result = progressSubject.doOnDispose { removePendingDownload(it) }
        }

        return result
    }

    fun notifyDownloadCompleted(id: Long, result: Pair<Boolean, Int>) {
        // Removing the entry before emitting means each id delivers at most once; unknown or
        // already handled ids are ignored.
        pendingDownloads.remove(id)?.onNext(result)
    }

    fun saveBase64(
        context: Context,
        base64: String,
        filename: String
    ): Completable {
        // Deferred: nothing is written until subscription, and errors thrown inside become
        // onError.
        return Completable.fromCallable { writeBase64File(context, filename, base64) }
    }
}
