/*
 * Bridges DataManager's ads-parameter result back to the interactor by pairing the loaded
 * AdvertisingParameters with the banner captured at construction and passing both to
 * MailViewInteractorImpl.notifyAdsLoaded.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.logic.content.DataManager;

public final class AdsParametersListener implements DataManager.GetAdsParametersListener {
    public final MailViewInteractorImpl interactor;
    public final AdvertisingBanner banner;

    public AdsParametersListener(MailViewInteractorImpl interactor, AdvertisingBanner banner) {
        this.interactor = interactor;
        this.banner = banner;
    }

    /**
     * No work happens here; the pairing exists only through the stored banner field.
     */
    @Override
    public void onAdsParametersLoaded(AdvertisingParameters parameters) {
        MailViewInteractorImpl.notifyAdsLoaded(interactor, banner, parameters);
    }
}
