/*
 * Click listener that hands the clicked view, along with the holder and provider captured at
 * construction, to the static AvatarBannerContentProviderNew.onBannerClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;

public final class AvatarHolderClickListener implements View.OnClickListener {

    public final AvatarHolderNew holder;
    public final AvatarBannerContentProviderNew provider;

    public AvatarHolderClickListener(AvatarHolderNew holder, AvatarBannerContentProviderNew provider) {
        this.holder = holder;
        this.provider = provider;
    }

    @Override
    public final void onClick(View v) {
        AvatarBannerContentProviderNew.onBannerClick(holder, provider, v);
    }
}
