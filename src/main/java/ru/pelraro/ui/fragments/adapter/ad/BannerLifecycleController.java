/*
 * Callback pair that reports a banner as attached and later as detached.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public interface BannerLifecycleController {

    void onBannerAttached(AdvertisingBanner banner);

    void onBannerDetached(AdvertisingBanner banner);

}
