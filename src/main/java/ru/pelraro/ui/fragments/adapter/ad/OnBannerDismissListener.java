/*
 * Callback interface for reporting that a given advertising banner was dismissed.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public interface OnBannerDismissListener {
    void onBannerDismiss(AdvertisingBanner banner);
}
