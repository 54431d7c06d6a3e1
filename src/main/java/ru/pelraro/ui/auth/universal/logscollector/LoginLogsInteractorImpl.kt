/*
 * Exports debug data made by DataManager to storage the user can reach. saveLogs turns
 * DataManager's callback API into a suspend call. It asks for the debug data, then writes the file
 * and resumes with whether the write succeeded. On Android Q and later the file goes into
 * MediaStore Downloads. On older versions it is copied into the DirectoryRepository save
 * directory. The Downloads entry is inserted as pending, filled from the file, then marked as not
 * pending.
 */
package ru.pelraro.ui.auth.universal.logscollector

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.SdkUtils

@LogConfig(logTag = "LoginLogsInteractorImpl", logLevel = Level.D)
class LoginLogsInteractorImpl(
    private val dataManager: DataManager,
    private val context: Context
) : Interactor(), LoginLogsInteractor {

    private val log = Log.getLog(LoginLogsInteractorImpl::class.java)

    override suspend fun saveLogs(): Boolean {
        // The continuation is resumed from the listener: with the write result when the data is
        // ready, or with false on error.
        return suspendCoroutine {
                log.d("Start saving")
                dataManager.makeDebugData(object : DataManager.Callback<DataManager.MakeDebugDataListener> {
                    override fun handle(call: DataManager.Call<DataManager.MakeDebugDataListener>?) {
                        call?.call(object : DataManager.MakeDebugDataListener {
                            override fun onDebugDataCreated(debugInfo: File) {
                                log.d("Debug data is ready")
                                // Only Q and later may call the RequiresApi methods; older
                                // versions copy the file directly.
                                val isSaved = if (SdkUtils.isAtLeastQ()) {
                                    insertDebugInfoToDownloads(debugInfo)
                                } else {
                                    copyDebugInfoLegacy(debugInfo)
                                }
                                it.resume(isSaved)
                            }

                            override fun onError() {
                                log.d("Debug data error")
                                it.resume(false)
                            }
                        })
                    }
                })
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun buildDebugInfoValues(debugInfo: File): ContentValues {
        return ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, debugInfo.name)
            put(MediaStore.Downloads.TITLE, debugInfo.name)
            // The size is taken from the source file before anything is copied.
            put(MediaStore.Downloads.SIZE, debugInfo.length())
            put(MediaStore.Downloads.MIME_TYPE, "application/zip")
            // While IS_PENDING is 1 the entry stays hidden from other apps; it is cleared once the
            // copy finishes.
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun insertDebugInfoToDownloads(debugInfo: File): Boolean {
        val resolver = context.contentResolver

        val values = buildDebugInfoValues(debugInfo)

        // If insert returns null, nothing is written and the method falls through to return false.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        uri?.let {
            var output: OutputStream? = null
            try {
                output = resolver.openOutputStream(it, "w")
                // A null stream skips the copy and also ends in the final return false.
                output?.let { _ ->
                    val input = FileInputStream(debugInfo)
                    input.use { source -> source.copyTo(output) }
                    // Closing output here and again in finally is harmless; the input is closed
                    // by use on every path.
                    output.close()
                    input.close()
                    // The values are cleared so that the update changes only IS_PENDING, which
                    // publishes the finished file.
                    values.clear()
                    values.put(MediaStore.Downloads.IS_PENDING, 0)
                    resolver.update(it, values, null, null)
                    return true
                }
            } catch (e: Exception) {
                // Any exception from opening, copying or updating turns into a false result.
                log.d("Can't save logs", e)
                return false
            } finally {
                output?.close()
            }
        }
        return false
    }

    private fun copyDebugInfoLegacy(debugInfo: File): Boolean {
        val directory = DirectoryRepository.getInstance(context).getSaveDirectory()
        // The copy keeps the source file's name inside the save directory.
        val resultDebugFile = File(directory, debugInfo.name)
        try {
            // FileUtils.copyFile's own result is returned; an IOException is logged and gives
            // false instead.
            return FileUtils.copyFile(debugInfo, resultDebugFile)
        } catch (e: IOException) {
            log.e("Can't save logs legacy", e)
        }
        return false
    }
}
