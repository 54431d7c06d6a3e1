package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.ViewGroup;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * The big server banner in its newer layout (new_big_banner); it holds the same views as
 * RbServerBigBannerHolder. Binders show it only where the display fits it (a big display in
 * landscape, a small one in portrait) and only with an image.
 */
public class NewRbServerBigBannerHolder extends RbServerBigBannerHolder {

    public NewRbServerBigBannerHolder(ViewGroup parentView,
                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
        super(parentView, clickListener, lifecycleController, designConfig);
    }
}
