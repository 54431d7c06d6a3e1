/*
 * Starts the Google Mobile Ads SDK when enabled and reports each adapter's initialization result
 * to the app's analytics.
 */
package ru.pelraro.util

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import ru.pelraro.analytics.MailAppDependencies

object SetUpGoogleMobileAds {
    @JvmStatic
    fun setUp(context: Context, isMobileAdsInitializationEnabled: Boolean) {
        if (isMobileAdsInitializationEnabled) {
            // Nothing is initialized when the flag is false.
            MobileAds.initialize(context, AdsInitListener(context))
        }
    }

    @JvmStatic
    fun onAdsInitialized(context: Context, initializationStatus: InitializationStatus) {
        // Sends one analytics event per adapter, carrying its state name and description; an empty
        // map sends none.
        initializationStatus.adapterStatusMap.forEach {
            val adapterStatus = it.value
            val status = adapterStatus.initializationState.name
            val description = adapterStatus.description
            MailAppDependencies.analytics(context).mobileAdsInitializationResult(status, description)
        }
    }
}
