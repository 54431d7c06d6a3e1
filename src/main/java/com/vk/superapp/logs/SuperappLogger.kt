package com.vk.superapp.logs

import android.app.Application
import com.vk.superapp.core.utils.VKCLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The kit's debug log: with logging on, the sign-in log is enabled and the log file of the app
 * (app id and version) is started in the kit's folder; [SuperappDebugLogsActivity] shows it.
 */
object SuperappLogger {

    @Volatile
    var logFile: File? = null
        private set

    fun initLogger(
        application: Application,
        appId: String,
        appVersion: String,
        externalDir: File,
        enableLogging: Boolean
    ) {
        VKCLogger.setVKCLogsEnabled(enableLogging)
        if (!enableLogging) return
        val dir = File(externalDir, LOGS_DIR)
        if (!dir.isDirectory && !dir.mkdirs()) return
        val file = File(dir, "$appId-$appVersion.log")
        runCatching {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            file.appendText("$time start ${application.packageName} $appId $appVersion\n")
            logFile = file
        }
    }

    /** The log written so far; empty when there is none. */
    fun readLog(): String = logFile?.takeIf { it.exists() }?.let { runCatching { it.readText() }.getOrNull() }.orEmpty()

    private const val LOGS_DIR = "superapp_logs"
}
