/*
 * Fills a static banner holder's subject, snippet and call-to-action texts from the decorator,
 * then passes itself to decorator.bindHolder as the NativeHolderBinder. In bindNativeAd it
 * attaches the NativeAd to the holder's NativeAdView and registers those same three views as
 * headline, body and call-to-action.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class GoogleBannerContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder>, GoogleAdDecorator.NativeHolderBinder {

    @NonNull
    private final GoogleAdDecorator decorator;

    public static GoogleBannerContentProvider create(@NonNull GoogleAdDecorator decorator) {
        return new GoogleBannerContentProvider(decorator);
    }

    private GoogleBannerContentProvider(@NonNull GoogleAdDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void bindNativeAd(BannersAdapterOld.BannerHolder holder, NativeAd nativeAd) {
        // The interface is implemented raw, so any holder may arrive; holders that are not static
        // banner holders are ignored.
        if (holder instanceof BannersAdapterOld.StaticBannerHolder) {
            BannersAdapterOld.StaticBannerHolder staticHolder = (BannersAdapterOld.StaticBannerHolder) holder;
            NativeAdView nativeAdView = staticHolder.nativeAdView;
            nativeAdView.setNativeAd(nativeAd);
            nativeAdView.setHeadlineView(staticHolder.subjectView);
            nativeAdView.setBodyView(staticHolder.snippetView);
            nativeAdView.setCallToActionView(staticHolder.installView);
        }
    }

    @Override
    public void provide(@NonNull BannersAdapterOld.StaticBannerHolder holder) {
        holder.subjectView.setText(decorator.getSubject());
        holder.snippetView.setText(decorator.getSnippet());
        holder.installView.setText(decorator.getCallToAction());
        decorator.bindHolder(holder, this);
    }
}
