/*
 * Measures app data and cache directory sizes when the tracker's registration callback fires and
 * sends them as one metric. In the tracker's coroutine scope, a size tree of the data directory
 * plus external cache directories is built and cut to three levels. It is then passed to
 * TreeRepresentator together with the paths from buildPaths.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

import android.content.Context

import androidx.core.content.ContextCompat

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

internal class AppDataSizeMonitor constructor(
    private val context: Context,
    private val appMetricsTracker: AppMetricsTracker,
) : AppMonitor {
    init {
        appMetricsTracker.appStateListener.setOnRegistered {
            calculateDataSize()
        }
    }

    private fun calculateDataSize(): Job = appMetricsTracker.scope.launch {
        val dataDir = ContextCompat.getDataDir(context)
        // Without a data directory the coroutine ends and no metric is sent.
        val sizes = dataDir?.let {
            // 1. build tree
            val tree = TreeConstructor.buildDataTree(
                dataDir = dataDir,
                cacheDirs = context.externalCacheDirs,
                levelCount = 3,
            )

            // 2. build paths
            val result = buildPaths()

            // 3. measure
            TreeRepresentator.represent(
                root = tree,
                mainTrees = result
            )
        } ?: return@launch

        appMetricsTracker.sendMetric(
            AppDataSizeMetric(sizes)
        )
    }

    /**
     * Paths join node names with >; at three levels, root>data>files_only addresses the summed
     * size of plain files directly in the data directory.
     */
    private fun buildPaths(): List<String> {
        val result = mutableListOf<String>()

        // prepare paths for caches
        val caches = mutableListOf("files_only")

        // prepare paths for data
        val data = mutableListOf("files_only")

        // join them all
        caches.forEach { result.add("root>caches>$it") }
        data.forEach { result.add("root>data>$it") }

        return result
    }
}
