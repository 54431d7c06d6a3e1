/*
 * Measures the bytes the app has sent and received over mobile and Wi-Fi since the monitor was
 * created, and reports them as a SummaryTrafficMetric. At construction it records baseline totals.
 * When the tracker's app-state listener reports background or detach, it reads the totals again in
 * a coroutine on the tracker's scope and sends the differences. Each total is the sum of summary
 * buckets whose uid is the app's, taken from one mobile and one Wi-Fi query. The bucket object
 * comes from a BucketFactory that the constructor can replace.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.summary

import android.Manifest
import android.annotation.SuppressLint
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.util.hasPermission
import ru.pelraro.appmetricstracker.internal.util.isEmulator
import ru.pelraro.appmetricstracker.internal.util.isSupportedSdk
import ru.pelraro.appmetricstracker.internal.util.isTestEnvironment
import ru.pelraro.appmetricstracker.monitors.AppMonitor

@RequiresApi
internal class SummaryTrafficMonitor(
    private val context: Context,
    private val appMetricsTracker: AppMetricsTracker,
    private val bucketFactory: BucketFactory = BucketFactory { createBucket() }
) : AppMonitor {

    private val uid = context.applicationInfo.uid
    // The uid and this field must be declared above the baseline fields, because their
    // initializers call querySummaryBytes, which reads both, and Kotlin runs property initializers
    // in declaration order.
    private val networkStatsManager =
        context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager?
    private val baselineTxBytes = getTotalTxBytes()
    // Both baselines are cumulative from time 0 up to construction, so later totals minus these
    // give only the traffic since the monitor was created.
    private val baselineRxBytes = getTotalRxBytes()

    init {
        // Traffic is sent when the app goes to background and when the tracker detaches.
        appMetricsTracker.appStateListener
            .setOnBackground(::calculateNetworkTraffic)
            .setOnDetached(::calculateNetworkTraffic)
    }

    private fun calculateNetworkTraffic() {
        // When the SDK is unsupported or a test environment is detected, nothing is measured or
        // sent.
        if (!isCalculationAvailable()) {
            return
        }
        appMetricsTracker.scope.launch {
            // For example, with a baseline of 1000 and a current total of 1500, the metric carries
            // 500 sent bytes.
            val txBytes = getTotalTxBytes() - baselineTxBytes
            val rxBytes = getTotalRxBytes() - baselineRxBytes
            appMetricsTracker.sendMetric(SummaryTrafficMetric(txBytes, rxBytes))
        }
    }

    private fun isCalculationAvailable(): Boolean {
        return isSupportedSdk() && !isTestEnvironment()
    }

    // Sums the bytes of all buckets that belong to this app's uid
    private fun querySummaryBytes(
        type: Int,
        subscriberId: String?,
        getBucketBytes: (NetworkStats.Bucket) -> Long
    ): Long {
        val end = System.currentTimeMillis()
        // The summary covers time 0 up to now. If the service is null, stats is null, the loop is
        // skipped and the result is 0.
        val stats = networkStatsManager?.querySummary(type, subscriberId, 0L, end)
        var bytes = 0L
        // A single bucket is reused, and getNextBucket overwrites its fields on each pass.
        val bucket = bucketFactory.create()
        while (stats?.hasNextBucket() == true) {
            stats.getNextBucket(bucket)
            // Only this app's uid counts, so buckets of other apps add nothing.
            if (bucket.uid == uid) {
                bytes += getBucketBytes(bucket)
            }
        }
        stats?.close()
        return bytes
    }

    private fun getMobileRxBytes() =
        querySummaryBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId()) { bucket ->
            bucket.rxBytes
        }

    private fun getMobileTxBytes() =
        querySummaryBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId()) { bucket ->
            bucket.txBytes
        }

    private fun getTotalRxBytes() = getMobileRxBytes() + getWifiRxBytes()

    @SuppressLint("MissingPermission")
    private fun getSubscriberId(): String? {
        // Without READ_PHONE_STATE, on an emulator, or from Android 10 on, the subscriber id is null.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            context.hasPermission(Manifest.permission.READ_PHONE_STATE) && !isEmulator()
        ) {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.subscriberId
        } else {
            null
        }
    }

    private fun getTotalTxBytes() = getMobileTxBytes() + getWifiTxBytes()

    private fun getWifiRxBytes() =
        querySummaryBytes(ConnectivityManager.TYPE_WIFI, "") { bucket -> bucket.rxBytes }

    private fun getWifiTxBytes() =
        querySummaryBytes(ConnectivityManager.TYPE_WIFI, "") { bucket -> bucket.txBytes }

    // As a fun interface, the factory can be given as a lambda, as the default constructor
    // argument does.
    fun interface BucketFactory {
        fun create(): NetworkStats.Bucket
    }

    companion object {
        private fun createBucket() = NetworkStats.Bucket()
    }

}
