/*
 * Reads the Google advertising id through Play services; the base class stores it in preferences
 * under "googleDeviceId" and asks Play services only while none is stored.
 */
package com.vk.superapp.api.analytics

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Reads the Google advertising identifier through Google Play services.
 */
internal object VkGoogleDeviceIdProvider : VkBaseDeviceIdProvider() {

    /**
     * Any status but SUCCESS makes the base class answer null without loading.
     */
    override fun isProviderAvailable(context: Context) =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * getAdvertisingIdInfo blocks and throws on the main thread; the base class catches that, logs
     * it and answers null.
     */
    override fun loadDeviceId(context: Context): String? = AdvertisingIdClient.getAdvertisingIdInfo(context).id

    override fun getDeviceIdLogTag(): String = "googleDeviceId"

    override fun getDeviceIdPreferenceKey(): String = "googleDeviceId"

    override fun getStatsKey(): String = "gaid"
}
