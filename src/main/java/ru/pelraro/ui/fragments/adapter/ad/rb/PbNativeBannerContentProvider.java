package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Fills a PubNative banner row from the banner's current provider (read on each call): title,
 * description and the call to action, which falls back to the given title when the provider has
 * none. The row's body and its call to action open the ad through the click listener.
 */
public class PbNativeBannerContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder> {

    @NonNull
    private final AdvertisingBanner banner;
    @Nullable
    private String ctaFallbackTitle;
    @Nullable
    private View.OnClickListener clickListener;

    private PbNativeBannerContentProvider(@NonNull AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static PbNativeBannerContentProvider create(@NonNull AdvertisingBanner banner) {
        return new PbNativeBannerContentProvider(banner);
    }

    public PbNativeBannerContentProvider setCtaFallbackTitle(@Nullable String ctaFallbackTitle) {
        this.ctaFallbackTitle = ctaFallbackTitle;
        return this;
    }

    public PbNativeBannerContentProvider setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void provide(@NonNull BannersAdapterOld.StaticBannerHolder holder) {
        AdsProvider provider = banner.getCurrentProvider();
        if (provider == null) {
            return;
        }
        if (holder.subjectView != null) {
            holder.subjectView.setText(provider.getTitle());
        }
        if (holder.snippetView != null) {
            holder.snippetView.setText(provider.getDescription());
        }
        if (holder.installView != null) {
            holder.installView.setText(TextUtils.isEmpty(provider.getCtaTitle()) ? ctaFallbackTitle : provider.getCtaTitle());
            holder.installView.setOnClickListener(clickListener);
        }
        if (holder.internalView != null) {
            holder.internalView.setOnClickListener(clickListener);
        }
    }
}
