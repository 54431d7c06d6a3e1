/*
 * Measures the installed package size once per app version and reports it. When the tracker's
 * registration callback fires, the stored version code is compared with the current one. Only if
 * they differ is the package file measured in the tracker's scope; the metric is then sent, and
 * only after that is the new code stored.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context

import java.io.File

import kotlinx.coroutines.launch

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.session.storage.PersistentStorage
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.common.FileUtils

internal class AppSizeSizeMonitor(
    private val context: Context,
    private val appMetricsTracker: AppMetricsTracker,
    private val persistentStorage: PersistentStorage,
    private val appVersionProvider: AppVersionProvider = AppVersionProvider(context),
) : AppMonitor {

    init {
        appMetricsTracker.appStateListener.setOnRegistered(::trackAppSize)
    }

    private fun trackAppSize() {
        val lastVersionCode = persistentStorage.getLong(APP_VERSION_CODE, -1L)
        // When no version code is available and none was stored, both sides are -1, so no
        // measurement runs.
        val currentVersionCode = appVersionProvider.versionCode() ?: -1L

        if (lastVersionCode == currentVersionCode) {
            // nothing changed
            return
        }

        appMetricsTracker.scope.launch {
            val size = FileUtils.measureSize(File(context.applicationInfo.publicSourceDir))
            appMetricsTracker.sendMetric(
                AppSizeMetric(size),
            )
            persistentStorage.putLong(APP_VERSION_CODE, currentVersionCode)
        }
    }

    companion object {
        private const val APP_VERSION_CODE = "app_version_code"
    }
}
