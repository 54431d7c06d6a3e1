/*
 * Click listener that passes its captured ParallaxBannerHolder and the clicked view to the static
 * ParallaxBannerHolder.onCloseClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;

public final class ParallaxBannerClickListener implements View.OnClickListener {

    public final ParallaxBannerHolder holder;

    public ParallaxBannerClickListener(ParallaxBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ParallaxBannerHolder.onCloseClick(holder, v);
    }
}
