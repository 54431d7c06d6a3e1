/*
 * Fills a Google video banner holder from a GoogleAdDecorator, then lets the decorator supply the
 * NativeAd through bindNativeAd. Instances come only from create, which wraps the private
 * constructor.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.JvmStatic
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist

class GoogleVideoBannerContentProvider
private constructor(private val decorator: GoogleAdDecorator)
    : BannerContentProvider<GoogleVideoBannerHolder>, GoogleAdDecorator.NativeHolderBinder<GoogleVideoBannerHolder> {
    companion object {
        @JvmStatic
        fun create(decorator: GoogleAdDecorator): GoogleVideoBannerContentProvider {
            return GoogleVideoBannerContentProvider(decorator)
        }
    }

    override fun bindNativeAd(holder: GoogleVideoBannerHolder, ad: NativeAd) {
        // The ad is attached first, and then the headline, call-to-action and media views are
        // registered as its assets.
        holder.nativeAdView.setNativeAd(ad)
        holder.nativeAdView.apply {
            headlineView = holder.headlineView
            callToActionView = holder.ctaView
            mediaView = holder.mediaView
        }
    }

    override fun provide(holder: GoogleVideoBannerHolder) {
        holder.apply {
            headlineView.text = this@GoogleVideoBannerContentProvider.decorator.subject
            // A null callToAction passes null through the safe call to capitalizeCta.
            ctaView.text = NewBannerStylist.capitalizeCta(decorator.callToAction?.toString())
        }
        // Media is set only when the decorator has media content; otherwise the view keeps what it
        // had.
        this.decorator.mediaContent?.let { holder.mediaView.setMediaContent(it) }
        // Passes this provider back so the decorator can call bindNativeAd with its NativeAd.
        this.decorator.bindHolder(holder, this)
    }

}
