/*
 * Read-only ad content for the UI: texts, image and icon URLs, rating and avatar loader.
 */
package ru.pelraro.logic.content.ad.mtbanners;

import ru.pelraro.imageloader.ImageDownloader;

public interface MyTargetAd {
    String getImageUrl();

    CharSequence getDescription();

    String getTitle();

    CharSequence getCtaTitle();

    double getRating();

    String getIconUrl();

    ImageDownloader getAvatarDownloader();
}
