/*
 * Picks, for each ad provider, the parallax images closest in size to the mail list in portrait
 * and landscape orientation, and uses the outcome to split banner content into parallax and
 * standard groups. The chosen images are written onto the providers as a side effect of filtering.
 * Parallax content is returned when any qualifies, otherwise the standard content.
 */
package ru.pelraro.logic.content.ad.impl.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.ad.AdsParallaxImage
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.ad.Advertising
import java.util.Objects
import kotlin.math.pow
import kotlin.math.sqrt

class ParallaxImagesFilter(mVerticalMailListSize: Advertising.MailListSize, mUseOnlyParallax: Boolean) : CollectionFilter<BannersContent> {

    private val mailListSize: Advertising.MailListSize = mVerticalMailListSize
    private val useOnlyParallax: Boolean = mUseOnlyParallax

    override fun filter(collection: Collection<BannersContent>): Collection<BannersContent> {
        val resultParallax = arrayListOf<BannersContent>()
        val resultStandard = arrayListOf<BannersContent>()
        collection.forEach { content ->
            var hasParallax = false
            var parallaxCloseTimestamp = 0L
            content as BannersContent
            content.banners.forEach { banner ->
                banner.adsProviders.forEach { provider ->
                    if (selectParallaxImages(provider)) {
                        hasParallax = true
                        // Keeps the largest close timestamp among banners that have a parallax
                        // provider; it stays zero only when every such banner has a zero
                        // closeTimestamp.
                        parallaxCloseTimestamp = parallaxCloseTimestamp.coerceAtLeast(banner.closeTimestamp)
                    }
                }
            }
            when {
                !hasParallax -> resultStandard.add(content)
                // Parallax content with a nonzero close timestamp is added to neither list and so
                // is dropped; with useOnlyParallax false, parallax content with a zero timestamp
                // joins the standard list.
                parallaxCloseTimestamp == 0L -> if (useOnlyParallax) resultParallax.add(content) else resultStandard.add(content)
            }
        }
        return if (resultParallax.isEmpty()) resultStandard else resultParallax
    }

    /**
     * Euclidean distance between an image size and the mail list size; for a 1080x1920 list, a
     * 1000x1900 image gives sqrt(80² + 20²) ≈ 82.5.
     */
    private fun computeDistance(width: Int, height: Int): Double {
        return sqrt((width - mailListSize.width).toDouble().pow(2) + (height - mailListSize.height).toDouble().pow(2))
    }

    private fun selectParallaxImages(provider: AdsProvider): Boolean {
        var foundPortraitImage: AdsParallaxImage? = null
        var minPortraitDistance = Double.MAX_VALUE
        var foundLandscapeImage: AdsParallaxImage? = null
        var minLandscapeDistance = Double.MAX_VALUE
        provider.parallaxImages.forEach {
            val distance0 = computeDistance(it.width, it.height)
            // Swapping width and height scores the image as if rotated, so against a 1080x1920
            // list a 1900x1000 image wins the landscape slot.
            val distance90 = computeDistance(it.height, it.width)
            if (distance0 < minPortraitDistance) {
                minPortraitDistance = distance0
                foundPortraitImage = it
            }
            if (distance90 < minLandscapeDistance) {
                minLandscapeDistance = distance90
                foundLandscapeImage = it
            }
        }
        provider.setCurrentParallaxPortraitImage(foundPortraitImage)
        provider.setCurrentParallaxLandscapeImage(foundLandscapeImage)

        // A provider with at least one parallax image gets both slots filled, because every finite
        // distance beats Double.MAX_VALUE; an empty image list clears both slots and returns
        // false.
        return foundPortraitImage != null || foundLandscapeImage != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other != null && ParallaxImagesFilter::class.java == other.javaClass
                && mailListSize == (other as ParallaxImagesFilter).mailListSize)
    }

    override fun hashCode(): Int {
        return Objects.hash(mailListSize)
    }
}
