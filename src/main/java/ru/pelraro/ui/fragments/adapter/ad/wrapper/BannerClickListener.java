/*
 * Forwards a click to BannersAdapterWrapper.onDismissClicked, passing the wrapper and banner
 * captured at construction together with the clicked view.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.view.View;

import ru.pelraro.ads.model.data.FolderBanner;

public final class BannerClickListener implements View.OnClickListener {
    public final BannersAdapterWrapper bannersAdapter;
    public final FolderBanner banner;

    public BannerClickListener(BannersAdapterWrapper bannersAdapter, FolderBanner folderBanner) {
        this.bannersAdapter = bannersAdapter;
        this.banner = folderBanner;
    }

    @Override
    public final void onClick(View view) {
        BannersAdapterWrapper.onDismissClicked(this.bannersAdapter, this.banner, view);
    }
}
