package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.AdInfoDialog;

/**
 * The call to action of a banner's info dialog: the click is reported and handled as a click on
 * the banner in the list.
 */
public final class ClickAnalyticsCallback implements AdInfoDialog.CallToActionListener {
    public final BaseAdvertisingFragment.BannersActionsListener listener;
    public final AdAnalyticSender analyticSender;
    public final FolderBanner banner;

    public ClickAnalyticsCallback(BaseAdvertisingFragment.BannersActionsListener listener,
                                  AdAnalyticSender analyticSender, FolderBanner banner) {
        this.listener = listener;
        this.analyticSender = analyticSender;
        this.banner = banner;
    }

    @Override
    public void onCallToActionClick() {
        BaseAdvertisingFragment.BannersActionsListener.performClick(this.listener, this.analyticSender, this.banner);
    }
}
