/*
 * Wraps a loaded NativeAd as an InteractedGoogleAd banner model. Text fields are read once at
 * construction, with null becoming an empty string, while media, advertiser, icon and images are
 * read from the ad on each access.
 */
package ru.pelraro.ads.ui.folder.google

import android.net.Uri
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd

class GoogleAd(override val nativeAd: NativeAd) : InteractedGoogleAd {

    override val title: String = nativeAd.headline ?: ""
    override val description: String = nativeAd.body ?: ""
    override val callToAction: String = nativeAd.callToAction ?: ""
    override val ageRestrictions: String? = nativeAd.extras.getString("age", "")

    override val disclaimer: String?
        get() = null

    override val mediaContent: MediaContent?
        get() = nativeAd.mediaContent

    override val advertiser: String?
        get() = nativeAd.advertiser

    override val icon: Uri?
        get() = nativeAd.icon?.uri ?: images?.firstOrNull()?.uri

    override val images: List<NativeAd.Image>?
        get() = nativeAd.images

    override val sponsor: String?
        get() = images?.firstOrNull()?.uri?.toString()

}
