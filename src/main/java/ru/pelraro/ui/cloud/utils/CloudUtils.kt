/*
 * Maps a mail cloud account's used and total space to a CloudQuotaSize level, and tests the
 * network country code against a list.
 */
package ru.pelraro.ui.cloud.utils

import android.content.Context
import android.telephony.TelephonyManager
import ru.pelraro.logic.content.CloudQuotaSize
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.util.log.Log

object CloudUtils {
    private val log = Log.getLog(CloudUtils::class.java)
    @JvmStatic
    fun getQuotaSize(cloudInfo: UserMailCloudInfo): CloudQuotaSize {
        // sizes are converted from bytes to gigabytes
        val totalSize = cloudInfo.totalSpace / 1073741824.0
        val quotaSize = (cloudInfo.usedSpace + cloudInfo.additionalUsedSpace) / 1073741824.0
        val freeSize = totalSize - quotaSize

        // toInt truncates, so 99.9 percent counts as 99.
        val percents = (quotaSize / totalSize * 100).toInt()

        return when {
            percents > 100 -> CloudQuotaSize.OVERFULL
            percents == 100 -> CloudQuotaSize.FULL
            // For example, 100 GB total with 85 GB used gives 85 percent and 15 GB free, so
            // ALMOST_FULL is skipped and LOW_SPACE matches.
            percents in 80..99 && freeSize <= 10 -> CloudQuotaSize.ALMOST_FULL
            percents in 50..79 && freeSize < 50 || percents in 80..99 && freeSize > 10 && freeSize < 50 -> CloudQuotaSize.LOW_SPACE
            else -> CloudQuotaSize.ENOUGH_SPACE
        }
    }

    /**
     * A null context or an absent telephony service gives false.
     */
    fun isInRegions(context: Context?, regions: List<String>): Boolean = with(context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager) {
        this?.networkCountryIso in regions
    }
}
