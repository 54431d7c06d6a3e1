// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; the content of a loaded
// promo banner, with its image and video flag (never handed out here).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner extends NativeBanner {
    private final String subCategory;
    private final ImageData image;
    private final boolean video;

    public NativePromoBanner(String title, String description, String ctaText, String disclaimer,
                             String ageRestrictions, String domain, String navigationType, double rating,
                             ImageData icon, String subCategory, ImageData image, boolean video) {
        super(title, description, ctaText, disclaimer, ageRestrictions, domain, navigationType, rating, icon);
        this.subCategory = subCategory;
        this.image = image;
        this.video = video;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public ImageData getImage() {
        return image;
    }

    public boolean hasVideo() {
        return video;
    }
}
