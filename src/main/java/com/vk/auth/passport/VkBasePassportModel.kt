/*
 * Keeps the last `PassportData` loaded through a `DataProvider`. `loadData` calls the provider
 * only when `reload` is set or nothing is cached. Otherwise it returns the cache. For
 * `NewPassportDataProvider`, `cachedData` treats entries older than 30 seconds as absent. With
 * other providers the cache never expires.
 */
package com.vk.auth.passport

import android.os.SystemClock
import com.vk.auth.passport.VkPassportContract.DataProvider
import com.vk.auth.passport.VkPassportContract.PassportData
import com.vk.auth.passport.VkPassportContract.ProfileProviderData
import io.reactivex.rxjava3.core.Single

open class VkBasePassportModel(
    private val dataProvider: DataProvider = OldPassportDataProvider()
) : VkPassportContract.Model {

    /**
     * Volatile, so readers see the value written in the load's success callback.
     */
    @Volatile
    private var cachedPassportData: PassportData? = null
    /**
     * Stays -1 until the first successful load, and is only read for `NewPassportDataProvider`.
     */
    private var cacheTimestamp = -1L

    override val cachedData: PassportData?
        get() = if (dataProvider is NewPassportDataProvider) {
            val data = cachedPassportData
            // Example: loaded at elapsedRealtime 100000 ms, the data is returned up to 130000 ms
            // and is null after that.
            if (cacheTimestamp + DATA_OUTDATED_TIME >= SystemClock.elapsedRealtime() && data != null) {
                data
            } else null
        } else cachedPassportData

    override fun loadData(reload: Boolean): Single<out PassportData> {
        return if (reload || cachedPassportData == null) {
            dataProvider.loadData()
                .doOnSuccess { cachedPassportData = it }
                .doOnSuccess { cacheTimestamp = SystemClock.elapsedRealtime() }
        } else {
            // The `!!` relies on the null check above. Serving from the cache leaves the timestamp
            // unchanged.
            Single.just(cachedPassportData!!)
        }
    }

    override fun wrapProfileData(profileProviderData: ProfileProviderData) = dataProvider
        .wrapProfileData(profileProviderData)

    companion object {
        private const val DATA_OUTDATED_TIME = 1000 * 30L // 30 sec
    }
}
