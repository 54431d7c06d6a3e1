/*
 * Read-only view of one loaded Google native ad that content providers use to fill banner holders
 * with text, images, icon, rating and media.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public interface GoogleAdDecorator {

    String getAdvertiser();

    CharSequence getStore();

    CharSequence getSubject();

    CharSequence getSnippet();

    CharSequence getCallToAction();

    List<NativeAd.Image> getImages();

    @Nullable Uri getIcon();

    String getPrice();

    @Nullable Double getRating();

    int getVoteCount();

    String getAge();

    <T extends BannersAdapterOld.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> binder);

    /**
     * Callback a content provider passes to bindHolder. bindNativeAd receives the holder together
     * with the underlying NativeAd, so the provider can register its views on the ad.
     */
    interface NativeHolderBinder<T extends BannersAdapterOld.BannerHolder> {
        void bindNativeAd(T holder, NativeAd nativeAd);
    }

    @Nullable
    MediaContent getMediaContent();
}
