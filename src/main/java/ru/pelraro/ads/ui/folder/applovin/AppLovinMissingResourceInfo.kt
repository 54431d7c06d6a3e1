/*
 * Records whether an AppLovin native ad has a title, body, cta and icon, and joins the names of
 * the absent ones into missingFieldsText.
 */
package ru.pelraro.ads.ui.folder.applovin

import android.widget.ImageView

import com.applovin.mediation.nativeAds.MaxNativeAd

import ru.pelraro.ads.ui.folder.AbstractBannerBinder

object AppLovinMissingResourceInfo {
    fun collectMissingFields(nativeAd: MaxNativeAd?): AbstractBannerBinder.MissingFieldsInfo {
        val info = AbstractBannerBinder.MissingFieldsInfo()
        // For a null ad no fields are recorded and missingFieldsText stays as constructed.
        if (nativeAd != null) {
            info.putField("title", (nativeAd.title?.length ?: 0) > 0)
            info.putField("body", nativeAd.body?.let { it.length > 0 } ?: false)
            info.putField("cta", nativeAd.callToAction?.let { it.length > 0 } ?: false)
            var hasIcon = true
            // Without an icon image, the icon still counts as present when iconView is an
            // ImageView showing a drawable.
            if (nativeAd.icon == null) {
                val iconView = nativeAd.iconView?.takeIf { it is ImageView } as ImageView?
                hasIcon = iconView?.drawable != null
            }
            info.putField("icon", hasIcon)
            // Values are compared with the string "false". For example, an ad with an empty body
            // and cta gets body and cta listed, separated by ", ".
            val missingFields = info.fields
                .filter { it.value == "false" }

            info.missingFieldsText = missingFields.keys
                .joinToString { it }
        }
        return info
    }
}
