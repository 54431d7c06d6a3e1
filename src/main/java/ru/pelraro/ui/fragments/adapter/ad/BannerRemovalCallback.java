/*
 * Listener attached to each banner's binder: when its ad fails to load, it posts a runnable to the
 * adapter's main-thread handler, and the static runRemoveBanner deletes that banner from the
 * adapter only if it is still listed.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.os.Handler;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

class BannerRemovalCallback implements OnAdLoadCompleteListener {
	final BannersAdapterOld adapter;
	final AdvertisingBanner banner;

	BannerRemovalCallback(BannersAdapterOld adapter, AdvertisingBanner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdLoadFailed() {
		Handler handler = adapter.mainHandler;
		handler.post(new BannerUpdateRunnable(this, banner));
	}

	public static void runRemoveBanner(BannerRemovalCallback callback, AdvertisingBanner banner) {
		callback.removeBannerIfPresent(banner);
	}

	private void removeBannerIfPresent(AdvertisingBanner banner) {
		// The banner may already be gone by the time this runs, and indexOfBanner reports an
		// assertion and throws for a missing banner.
		if (!adapter.banners.contains(banner)) {
			return;
		}
		adapter.indexOfBanner(banner);
		adapter.deleteBanner(banner);
	}
}
