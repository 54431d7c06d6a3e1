/*
 * Decorates another WebViewCrashHandler. When the inner handler reports success with a directory
 * id, it first clears any stale WebView lock file for that id and only then passes the id on.
 * Failure callbacks are forwarded unchanged. The lock file is probed with a non-blocking lock. If
 * the lock is free it is released again; if another holder has it, or the probe throws, the file
 * is deleted and created anew.
 */
package ru.pelraro.webcomponent.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileLock

class RecreateOrUnlockWebViewDirCrashHandler(private val context: Context, private val innerWebViewCrashHandler: WebViewCrashHandler) : WebViewCrashHandler {

    override fun handleWebViewDirectoryNotSupported(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit) {
        innerWebViewCrashHandler.handleWebViewDirectoryNotSupported(onWebViewInitSuccess = { id ->
            unlockWebViewDataLock(context, id)
            onWebViewInitSuccess(id)
        }, onWebViewInitFail = onWebViewInitFail)
    }

    @TargetApi(Build.VERSION_CODES.P)
    private fun unlockWebViewDataLock(context: Context, id: String) {
        val dir = StringBuffer()
                .append(context.dataDir.absolutePath)
                .append("/")
                .append(FILE_DIR)
                .append("_")
                .append(id)
                .append("/")
                .append(WEBVIEW_DATA_LOCK)
        val lockedDataDir = File(dir.toString())

        if (lockedDataDir.exists()) {
            var fileLock: FileLock? = null
            var randomAccessFile: RandomAccessFile? = null
            try {
                randomAccessFile = RandomAccessFile(lockedDataDir, "rw")
                val channel = randomAccessFile.channel
                // tryLock returns null when another process holds the lock. It throws instead when
                // this process already holds an overlapping lock or the channel fails, and that
                // case goes to the catch branch.
                fileLock = channel.tryLock()
                if (fileLock != null) {
                    fileLock.close()
                } else {
                    // The lock is held elsewhere: recreate the lock file
                    ensureFileCreated(lockedDataDir, lockedDataDir.delete())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The file is deleted only if it still exists. ensureFileCreated recreates it only
                // after a successful delete.
                ensureFileCreated(lockedDataDir, if (lockedDataDir.exists()) lockedDataDir.delete() else false)
            } finally {
                // The lock is closed again here because the catch path can skip the close above.
                // Closing a lock that is already released has no effect. Close errors are only
                // printed.
                if (fileLock != null) {
                    try {
                        fileLock.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    randomAccessFile?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Creates the file only when the delete succeeded and nothing has reappeared at the path. All
     * errors are swallowed after printing.
     */
    private fun ensureFileCreated(lockedDataDir: File, fileDeleted: Boolean) {
        try {
            if (fileDeleted && !lockedDataDir.exists()) {
                lockedDataDir.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val FILE_DIR = "app_webview"
        private const val WEBVIEW_DATA_LOCK = "webview_data.lock"
    }
}
