/*
 * Styles an avatar banner holder by loading an avatar image into its avatarView. An instance is
 * made through create and configured with setAvatarText before apply, because loadAvatar reads
 * avatarText only when apply runs. The downloader is taken from the banner's current provider at
 * that same moment, so a provider change before apply affects which downloader is used.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.utils.Locator;

public class AvatarBannerStylist implements BannerStylist<BannersAdapterOld.AvatarHolder> {

    @NonNull
    private final AdvertisingBanner banner;
    private String avatarText = "";

    private AvatarBannerStylist(@NonNull AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static AvatarBannerStylist create(@NonNull AdvertisingBanner banner) {
        return new AvatarBannerStylist(banner);
    }

    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    private void loadAvatar(BannersAdapterOld.AvatarHolder holder) {
        final Context avatarContext = holder.itemView.getContext();
        // The image loader is not stored; each apply looks it up again through the Locator of the
        // holder's own context.
        final ImageLoader imageLoader = Locator.from(avatarContext).locate(ImageLoaderRepository.class).getImageLoader();
        final BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(holder.avatarView);
        callback.setPlaceholderRes(R.drawable.avatar_ad);
        // The requested size is the avatar view's current height, which Android reports as 0
        // before the view is laid out; the downloader comes from the current provider's type.
        imageLoader.loadImage(avatarContext, callback, avatarText, holder.avatarView.getHeight(), getProvider().getType().getAvatarDownloader(), null);
    }

    @Override
    public void apply(BannersAdapterOld.AvatarHolder holder) {
        loadAvatar(holder);
    }

    /**
     * Returns this so the call chains after create, as in create(banner).setAvatarText(text).
     */
    public AvatarBannerStylist setAvatarText(@NonNull String avatarText) {
        this.avatarText = avatarText;
        return this;
    }
}
