package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;

/**
 * Binds a parallax banner (an image-only ad of the ad server) to its letter-list row. Parallax
 * banners load nothing from an outside network, so they are shown at once.
 */
public class ParallaxBannerBinder extends AbstractBannerBinder<ParallaxBannerHolder> {

    public ParallaxBannerBinder(@NonNull Context context, @Nullable Activity activity, @NonNull AdvertisingBanner banner,
                                @NonNull AdLocation.Type type, @NotNull OnBannerVisibleListener visibleListener) {
        super(context, banner, type, visibleListener);
    }

    @Override
    protected void bindContent() {
        ParallaxBannerHolder holder = getHolder();
        AdsParallaxImage image = selectImage();
        if (image == null) {
            holder.imageView.setImageDrawable(null);
        } else {
            Locator.from(getContext()).locate(ImageLoaderRepository.class).getImageLoader()
                    .loadImage(image.getUrl(), new BaseBitmapDownloadedCallback(holder.imageView),
                            image.getWidth(), image.getHeight(), getContext(), null);
        }
        notifyBannerVisible(holder);
    }

    /**
     * A row taken back by the list (only one parallax row is kept at a time) reports itself
     * visible again.
     */
    @Override
    public void onHolderBound(ParallaxBannerHolder holder) {
        notifyBannerVisible(holder);
    }

    @Override
    protected String getAdTag() {
        AdsParallaxImage image = selectImage();
        return "parallax: " + (image == null ? "no image" : image.getUrl());
    }

    /**
     * When the provider has orientation variants, tablets take the portrait image and phones the
     * landscape one; otherwise the first parallax image. Null when the provider has none.
     */
    @Nullable
    private AdsParallaxImage selectImage() {
        AdsProvider provider = getProvider();
        if (provider.getParallaxPortraitImage() != null || provider.getParallaxLandscapeImage() != null) {
            return SystemUtils.isTablet(getContext()) ? provider.getParallaxPortraitImage() : provider.getParallaxLandscapeImage();
        }
        List<AdsParallaxImage> images = provider.getParallaxImages();
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
