// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; the content of a loaded
// native banner (never handed out here, since no load succeeds).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

/**
 * Keeps each value given to the constructor in a final field and hands it back unchanged from its
 * getter; nothing here loads, fills or checks them.
 */
public class NativeBanner {
    private final String title;
    private final String description;
    private final String ctaText;
    private final String disclaimer;
    private final String ageRestrictions;
    private final String domain;
    private final String navigationType;
    private final double rating;
    private final ImageData icon;

    public NativeBanner(String title, String description, String ctaText, String disclaimer, String ageRestrictions,
                        String domain, String navigationType, double rating, ImageData icon) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.disclaimer = disclaimer;
        this.ageRestrictions = ageRestrictions;
        this.domain = domain;
        this.navigationType = navigationType;
        this.rating = rating;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public String getDomain() {
        return domain;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public double getRating() {
        return rating;
    }

    public ImageData getIcon() {
        return icon;
    }
}
