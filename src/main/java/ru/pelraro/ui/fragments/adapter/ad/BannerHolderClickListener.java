/*
 * Click listener that hands each click on a banner view, together with the holder captured at
 * construction, to the static close-click handler of the old banners adapter.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

public final class BannerHolderClickListener implements View.OnClickListener {
    public final BannersAdapterOld.BaseBannerHolder holder;

    public BannerHolderClickListener(BannersAdapterOld.BaseBannerHolder baseBannerHolder) {
        this.holder = baseBannerHolder;
    }

    @Override
    public final void onClick(View view) {
        BannersAdapterOld.BaseBannerHolder.handleCloseClick(this.holder, view);
    }
}
