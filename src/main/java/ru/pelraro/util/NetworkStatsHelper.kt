/*
 * Measures how many bytes this app has received and sent over mobile and Wi-Fi since the previous
 * measurement. Four query methods ask NetworkStatsManager for summary buckets in the window from
 * startTime to endTime, and each sums only the buckets whose uid matches the app's. computeRxDelta
 * and computeTxDelta add the mobile and Wi-Fi totals and subtract the total stored in the
 * network_stats preferences. They then log the old, new and delta values through formatBytes and
 * store the new total as the baseline for the next call.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.text.StringCharacterIterator
import ru.pelraro.logic.content.Permission
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

/**
 * Считает дельту входящих и исходящих сетевых байтов (кэшируется в shared preferences)
 * [startTime] - начальное время, с которого нужно брать измерения
 */
@LogConfig(logTag = "NetworkStatsHelper", logLevel = Level.D)
class NetworkStatsHelper(private val context: Context) {

    companion object {
        private val log = Log.getLog(NetworkStatsHelper::class.java)
    }

    /**
     * Lower bound of the window passed to every querySummary call.
     */
    private var startTime: Long = 0

    /**
     * Captured once at construction, so every query on this instance ends at the same moment,
     * whenever the compute methods are called.
     */
    private val endTime = System.currentTimeMillis()

    /**
     * Buckets attributed to any other uid are skipped when summing.
     */
    private val uid = context.applicationInfo.uid

    private val prefsName = "network_stats"
    private val rxKey = "app_rx"
    private val txKey = "app_tx"

    /**
     * Nullable: when the service is unavailable, every query method skips the loop and returns 0.
     */
    private val networkStatsManager: NetworkStatsManager? =
        context.getSystemService(NetworkStatsManager::class.java)

    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    private fun getMobileRxBytes(): Long {
        var totalBytes: Long = 0
        // The subscriber id may be null when the phone-state permission is missing or the id is
        // restricted.
        val nwStats =
            networkStatsManager?.querySummary(ConnectivityManager.TYPE_MOBILE, getSubscriberId(), startTime, endTime)
        if (nwStats != null) {
            // One bucket object is reused, and getNextBucket overwrites its fields on each step.
            val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
            while (nwStats.hasNextBucket()) {
                nwStats.getNextBucket(bucket)
                if (bucket.uid == uid) totalBytes += bucket.rxBytes
            }
            // Closed after iteration so the stats cursor is released.
            nwStats.close()
        }
        return totalBytes
    }

    private fun getMobileTxBytes(): Long {
        var totalBytes: Long = 0
        val nwStats =
            networkStatsManager?.querySummary(ConnectivityManager.TYPE_MOBILE, getSubscriberId(), startTime, endTime)
        if (nwStats != null) {
            val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
            while (nwStats.hasNextBucket()) {
                nwStats.getNextBucket(bucket)
                if (bucket.uid == uid) totalBytes += bucket.txBytes
            }
            nwStats.close()
        }
        return totalBytes
    }

    @SuppressLint("MissingPermission")
    private fun getSubscriberId(): String? {
        // Returns null instead of reading the id when READ_PHONE_STATE is not granted or SdkUtils
        // reports the subscriber id as restricted; the SuppressLint relies on this check.
        if (!Permission.READ_PHONE_STATE.isGranted(context) || SdkUtils.isSubscriberIdRestricted()) {
            return null
        }
        val manager: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return manager.subscriberId
    }

    private fun formatBytes(bytes: Long): String {
        // Long.MIN_VALUE has no positive absolute value, so it is clamped to Long.MAX_VALUE;
        // otherwise abs would overflow back to a negative number.
        val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        if (absBytes < 1024) {
            // Small values, including negative ones, are printed raw, e.g. -5 becomes "-5 B".
            return bytes.toString() + " B"
        }
        var value = absBytes
        val ci = StringCharacterIterator("KMGTPE")
        // Each loop step shifts value right by 10 bits, moves the unit iterator one letter past K
        // and lowers the threshold shift by 10. For 1536 the first check already fails, so value
        // stays 1536 and the result is "1.5 KiB".
        var i = 40
        while (i >= 0 && absBytes > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        // signum restores the sign lost by taking the absolute value, so a delta of -2048 formats
        // as "-2.0 KiB".
        value *= java.lang.Long.signum(bytes).toLong()
        // The final division by 1024.0 supplies the fractional unit step, and String.format uses
        // the default locale for the decimal separator.
        return String.format("%.1f %ciB", value / 1024.0, ci.current())
    }

    private fun getWifiRxBytes(): Long {
        var totalBytes: Long = 0
        val nwStats = networkStatsManager?.querySummary(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)
        if (nwStats != null) {
            val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
            while (nwStats.hasNextBucket()) {
                nwStats.getNextBucket(bucket)
                if (bucket.uid == uid) totalBytes += bucket.rxBytes
            }
            nwStats.close()
        }
        return totalBytes
    }

    private fun getWifiTxBytes(): Long {
        var totalBytes: Long = 0
        val nwStats = networkStatsManager?.querySummary(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)
        if (nwStats != null) {
            val bucket: NetworkStats.Bucket = NetworkStats.Bucket()
            while (nwStats.hasNextBucket()) {
                nwStats.getNextBucket(bucket)
                if (bucket.uid == uid) totalBytes += bucket.txBytes
            }
            nwStats.close()
        }
        return totalBytes
    }

    fun computeRxDelta(): Long {
        val mobileRxBytes = getMobileRxBytes()
        val wifiRxBytes = getWifiRxBytes()
        val newRxBytesValue = mobileRxBytes + wifiRxBytes

        // On the first call no baseline exists, so the current total is stored first and the delta
        // comes out 0.
        if (!prefs.contains(rxKey)) {
            prefs.edit().putLong(rxKey, newRxBytesValue).apply();
        }

        val oldRxBytesValue = prefs.getLong(rxKey, 0)
        // Example: a stored 5000 and a current 8000 give a delta of 3000; a stored value larger
        // than the current one gives a negative delta.
        val delta = newRxBytesValue - oldRxBytesValue

        val rxInformation = String.format(
            "RX Bytes values are: oldRxBytesValue=%s, newRxBytesValue=%s, delta=%s",
            formatBytes(oldRxBytesValue),
            formatBytes(newRxBytesValue),
            formatBytes(delta)
        )
        log.d(rxInformation)
        // The current total becomes the baseline for the next call; apply writes the preferences
        // asynchronously.
        prefs.edit().putLong(rxKey, newRxBytesValue).apply();
        return delta
    }

    fun computeTxDelta(): Long {
        val mobileTxBytes = getMobileTxBytes()
        val wifiTxBytes = getWifiTxBytes()
        val newTxBytesValue = mobileTxBytes + wifiTxBytes

        // Same baseline handling as the receive side, kept under a separate key.
        if (!prefs.contains(txKey)) {
            prefs.edit().putLong(txKey, newTxBytesValue).apply();
        }

        val oldTxBytesValue = prefs.getLong(txKey, 0)
        val delta = newTxBytesValue - oldTxBytesValue

        val txInformation = String.format(
            "TX Bytes values are: oldTxBytesValue=%s, newTxBytesValue=%s, delta=%s\",",
            formatBytes(oldTxBytesValue),
            formatBytes(newTxBytesValue),
            formatBytes(delta)
        )
        log.d(txInformation)
        prefs.edit().putLong(txKey, newTxBytesValue).apply();
        return delta
    }

}
