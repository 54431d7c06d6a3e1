/*
 * Static entry points for deciding whether an ads binder factory is supported and for building
 * interstitial, parallax and read-email binders from it. As the code stands, the support check
 * accepts every factory, and each of the three builders throws UnsupportedOperationException
 * before using any argument.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.ui.fragments.adapter.ad.google.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public final class BannerBinders {

    /**
     * Returns true for any argument, including null, without reading the factory, so callers that
     * branch on this check always take the supported path.
     */
    public static boolean isSupported(AdsBinderFactory adsBinderFactory) {
        return true;
    }

    /**
     * Throws UnsupportedOperationException for every input, so a caller reaching this builder, or
     * either builder below, gets an exception rather than a binder and must be ready to catch it.
     */
    public static InterstitialsBinder createInterstitialBinder(AdsBinderFactory adsBinderFactory,
                                                               @NotNull FragmentActivity fragmentActivity,
                                                               @NotNull Interstitial interstitial,
                                                               @NotNull OnInterstitialLoadListener loadListener) {
        throw new UnsupportedOperationException("not yet");
    }

    public static ParallaxBannerBinder createParallaxBinder(AdsBinderFactory adsBinderFactory,
                                                            @NotNull Context applicationContext,
                                                            @Nullable Activity uiAdapter,
                                                            @NotNull AdvertisingBanner banner,
                                                            @NotNull AdLocation.Type locationType,
                                                            @NotNull OnBannerVisibleListener adVisibleListener) {
        throw new UnsupportedOperationException("not yet");
    }

    public static ReadEmailBannerBinder createReadEmailBinder(AdsBinderFactory adsBinderFactory,
                                                              @NonNull Context applicationContext,
                                                              @NonNull AdvertisingBanner banner) {
        throw new UnsupportedOperationException("not yet");
    }
}
