/*
 * Preloads each listed advertisement type for the presenter's app through the bridge's ad
 * controller and ignores the payload it gets; a null list preloads nothing.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType

internal class PreloadAdsAction(
    private val advertisementTypes: List<AdvertisementType>?,
    private val bridge: JsVkBrowserBridge,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(payload: String) {
        // This needs a presenter on the bridge whenever the list is non-empty.
        advertisementTypes?.forEach { type ->
            bridge.advertisementController.preload(context, bridge.presenter!!.appId, type, true, false)
        }
    }
}
