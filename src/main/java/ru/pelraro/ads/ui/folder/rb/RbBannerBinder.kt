/*
 * Binds RB folder banners to their holders. For big and multiformat holders, bindContent first
 * checks two system conditions and fails the banner through the listener if exactly one of them
 * holds. Otherwise bindBanner binds the current holder with the image loader and downloader, marks
 * it visible and reports a banner event. It then fails the banner if a big or multiformat image
 * URL is present but empty. getMissingFieldsInfo records which RB extras fields are present and
 * lists the missing ones.
 */
package ru.pelraro.ads.ui.folder.rb

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.utils.SystemUtils
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbBannerBinder<H>(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    bannerVisibleListener: OnBannerVisibleListener,
    private val listener: OnAdLoadCompleteListener,
    private val imageDownloader: ImageDownloader,
    private val imageLoader: ImageLoader,
) : AbstractBannerBinder<H>(context, banner, adAnalytics, bannerVisibleListener) where H : FolderBannerHolder, H : RbHolder {

    companion object

    private fun bindBanner() {
        // With no current holder, binding and the visibility notice are skipped, but the event
        // below is still reported.
        currentHolder?.bind(imageLoader, imageDownloader)
        currentHolder?.run { notifyVisible(this) }

        val sdkType = "PubNative"

        reportBannerEvent(sdkType, providerEntity.placementId)

        if (currentHolder is RbBigBannerHolder || currentHolder is RbMultiformatHolder) {
            // A null URL does not fail the banner; only an empty string does, and only after the
            // holder has already been bound and reported.
            val resUrl = providerEntity.extras?.rbExtras?.imageUrl

            // A present but empty image URL fails the banner
            if (resUrl?.isEmpty() == true) {
                listener.onBannerFailed(banner)
            }
        }
    }

    /**
     * If rbExtras is null, the apply block is skipped and a MissingFieldsInfo with no fields is
     * returned. Missing names are sorted before they are joined, so missing title and iconUrl give
     * "iconUrl,title".
     */
    override fun getMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        return AbstractBannerBinder.MissingFieldsInfo().apply {
            val missingFields: MutableList<String> = mutableListOf()
            providerEntity.extras?.rbExtras?.apply {
                putField("title", !addIfMissing(missingFields, title, "title"))
                putField("description", !addIfMissing(missingFields, description, "description"))
                putField("iconUrl", !addIfMissing(missingFields, iconUrl, "iconUrl"))
                // Like the lines above, this flag is negated, so it is true when trackLink
                // is present.
                putField("trackLink", !addIfMissing(missingFields, providerEntity.extras?.trackingLink, "trackLink"))
                missingFields.sort()
                missingFieldsText = missingFields.joinToString(separator = ",")
            }
        }
    }

    /**
     * This only reports visibility; content is bound later in bindContent.
     */
    override fun bindHolder(holder: H) {
        notifyVisible(holder)
    }

    override fun bindContent() {
        if (currentHolder is RbBigBannerHolder || currentHolder is RbMultiformatHolder) {
            val isCondition0 = SystemUtils.isFirstCondition(context)
            val isCondition1 = SystemUtils.isSecondCondition(context)
            // Fail when exactly one of the two conditions holds
            if (isCondition1 && !isCondition0 || !isCondition1 && isCondition0) {
                listener.onBannerFailed(banner)
                return
            }
        }
        bindBanner()
    }

}
