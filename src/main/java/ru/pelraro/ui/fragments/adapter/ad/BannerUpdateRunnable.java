/*
 * Runnable that, when run, passes the captured banner to the removal callback's static remove
 * step, so a removal can be posted and carried out later.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public final class BannerUpdateRunnable implements Runnable {
    public final BannerRemovalCallback callback;
    public final AdvertisingBanner banner;

    public BannerUpdateRunnable(BannerRemovalCallback bannerRemovalCallback, AdvertisingBanner advertisingBanner) {
        this.callback = bannerRemovalCallback;
        this.banner = advertisingBanner;
    }

    @Override
    public final void run() {
        BannerRemovalCallback.runRemoveBanner(this.callback, this.banner);
    }
}
