package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Makes the avatar of a PubNative avatar row open the ad like the rest of the row; the picture
 * itself is set by the avatar stylist.
 */
public class PbNativeAvatarBannerContentProvider implements BannerContentProvider<BannersAdapterOld.AvatarHolder> {

    @NonNull
    private final View.OnClickListener clickListener;

    public PbNativeAvatarBannerContentProvider(@NonNull View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void provide(@NonNull BannersAdapterOld.AvatarHolder holder) {
        holder.avatarView.setOnClickListener(clickListener);
    }
}
