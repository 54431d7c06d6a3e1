/*
 * Opens a file from the public Downloads folder whose name is the last path segment of a URL,
 * fetching it first if it is absent. Once storage permission is granted, it picks one of three
 * sources: the existing file, a DownloadManager download when the string is a valid URL, or base64
 * decoding otherwise. On a success flag it launches ACTION_VIEW on a FileProvider URI with a MIME
 * type guessed from the URL extension.
 */
package com.vk.superapp.browser.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import com.vk.core.apps.BuildInfo
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.extensions.toActivitySafe
import com.vk.permission.PermissionHelper
import com.vk.superapp.browser.R
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import java.io.File

object FileViewerUtils {

    fun getMimeType(url: String): String? {
        // The extension comes from the URL's last segment; for example, ".../report.pdf" gives
        // "pdf", which maps to "application/pdf".
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return if (extension != null) {
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)
        } else {
            null
        }
    }

    /**
     * Same canonical-path containment check as in DownloadUtils.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    fun openOrDownload(context: Context, url: String) {
        val parsedUri = Uri.parse(url)
        val fileName = parsedUri.lastPathSegment

        // A missing or blank name ends the call silently, before any permission prompt.
        if (fileName.isNullOrBlank()) {
            return
        }

        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity = context.toActivitySafe(),
            permissions = PermissionHelper.storagePermissions,
            vkuiTextRes = R.string.vk_permissions_storage,
            settingVkuiTextRes = R.string.vk_permissions_storage,
            onPermissionGranted = {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val externalFile = File(downloadsDir, fileName)

                if (!isInsideDir(downloadsDir, externalFile)) {
                    // A name that resolves outside Downloads aborts quietly, with no download and
                    // no viewer.
                    return@checkAndRequestPermissionsWithCallback
                }

                val uriFile: Uri = FileProvider.getUriForFile(
                    context,
                    BuildInfo.fileProviderAuthority,
                    externalFile
                )

                // Not a valid URL means the "url" carries the file content as base64
                val fileObservable = if (externalFile.exists()) {
                    // An existing file counts as done at once. The 100 is never read; only the
                    // flag is checked below.
                    Observable.just(true to 100)
                } else {
                    if (URLUtil.isValidUrl(url)) {
                        // Emits once, when the broadcast receiver reports this download's id.
                        DownloadUtils.downloadFile(context, url, fileName)
                    } else {
                        // andThen emits the success pair only after the base64 write completes,
                        // and skips it if the write fails.
                        DownloadUtils.saveBase64(
                            context,
                            url,
                            fileName
                        ).andThen(Observable.just(true to 100))
                    }
                }

                fileObservable.subscribe(
                    {
                        // A failed download arrives as (false, reason) and opens nothing.
                        if (it.first) {
                            val actionViewIntent = Intent(Intent.ACTION_VIEW).apply {
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // The read grant lets the viewing app open the FileProvider URI;
                                // the MIME type may be null if the extension is unknown.
                                setDataAndType(uriFile, FileViewerUtils.getMimeType(url))
                            }

                            // Launches only when some app can handle the intent, so an
                            // unresolvable intent is dropped instead of started.
                            if (actionViewIntent.resolveActivity(context.packageManager) != null) {
                                context.startActivityWithNewTaskFlag(actionViewIntent)
                            }
                        }
                    },
                    { error -> WebLogger.e(error) }
                )
            }
        )
    }
}
