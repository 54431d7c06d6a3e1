/*
 * Supplies a device identifier from the Huawei advertising identifier service. It plugs an
 * availability check, a loader and its naming keys into the base provider.
 */
package com.vk.superapp.deviceid.huawei

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.vk.superapp.api.analytics.VkBaseDeviceIdProvider
import java.io.IOException

internal object VkHuaweiDeviceIdProvider : VkBaseDeviceIdProvider() {

    private const val logTag = "huaweiDeviceId"

    /**
     * This has the same text as the log tag but serves as the key for stored values.
     */
    private const val preferenceKey = "huaweiDeviceId"

    override fun isProviderAvailable(context: Context) = AdvertisingIdClient.isAdvertisingIdAvailable(context)

    /**
     * Declares that an IOException from the info lookup reaches the caller.
     */
    @Throws(IOException::class)
    override fun loadDeviceId(context: Context): String? = AdvertisingIdClient.getAdvertisingIdInfo(context).id

    override fun getDeviceIdLogTag(): String = logTag

    override fun getDeviceIdPreferenceKey(): String = preferenceKey

    override fun getStatsKey(): String = "oaid"
}
