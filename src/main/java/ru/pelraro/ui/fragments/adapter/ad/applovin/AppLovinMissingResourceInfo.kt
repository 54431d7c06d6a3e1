/*
 * Checks which parts of an AppLovin native ad are present. It records title, body, call to action
 * and icon in a MissingFieldsInfo and joins the absent ones into its error message. For a null ad
 * it returns a new info with nothing added.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.widget.ImageView
import com.applovin.mediation.nativeAds.MaxNativeAd
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder

object AppLovinMissingResourceInfo {
    fun collectMissingFields(nativeAd: MaxNativeAd?): AbstractBannerBinder.MissingFieldsInfo {
        val missingFieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        if (nativeAd != null) {
            missingFieldsInfo.addMissingField("title", nativeAd.title?.isNotEmpty() == true)
            missingFieldsInfo.addMissingField("body", nativeAd.body?.isNotEmpty() == true)
            missingFieldsInfo.addMissingField("cta", nativeAd.callToAction?.isNotEmpty() == true)
            // The icon counts as present if the ad carries icon data, or if its icon view is an
            // ImageView that already shows a drawable.
            missingFieldsInfo.addMissingField("icon", nativeAd.icon != null || (nativeAd.iconView as? ImageView)?.drawable != null)
            // Entries stored as the text false are the absent ones, so an ad with only an empty
            // body gets the message body.
            missingFieldsInfo.errorMessage = missingFieldsInfo.missingFields
                .filterValues { it == "false" }
                .keys
                .joinToString(separator = ", ")
        }
        return missingFieldsInfo
    }
}
