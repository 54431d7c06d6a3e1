/*
 * Content provider for avatar holders that only registers the holder's avatar view as the icon
 * view of its NativeAdView; it sets no text or image itself.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class GoogleAvatarBannerContentProvider implements BannerContentProvider<BannersAdapterOld.AvatarHolder> {

    @Override
    public void provide(@NonNull BannersAdapterOld.AvatarHolder holder) {
        holder.nativeAdView.setIconView(holder.avatarView);
    }
}
