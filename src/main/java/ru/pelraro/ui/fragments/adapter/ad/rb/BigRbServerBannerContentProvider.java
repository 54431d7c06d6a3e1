package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;

/**
 * Fills a big server banner from its ad provider: the icon (with the ad placeholder on error), the
 * picture (its error text shown when it fails), the rating and the age restriction; a rating of 0
 * or no age restriction hides that view. With no provider nothing is filled.
 */
public class BigRbServerBannerContentProvider<T extends RbServerBigBannerHolder> extends BigBannerContentProvider<T> {

    @Nullable
    private final AdsProvider provider;

    public BigRbServerBannerContentProvider(@Nullable AdsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void provide(@NonNull T holder) {
        if (provider == null) {
            return;
        }
        holder.getErrorView().setVisibility(View.GONE);
        loadImageWithPlaceholder(holder.iconView, provider.getIconUrl(), provider.getAvatarDownloader());
        loadImageWithTitle(holder.imageView, provider.getImageUrl(), holder.getErrorView(), provider.getAvatarDownloader());
        if (holder.ratingBar != null) {
            if (provider.getRating() > 0) {
                holder.ratingBar.setRating((float) provider.getRating());
                holder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
        if (holder.ageRestrictionView != null) {
            String age = provider.getAgeRestrictions();
            holder.ageRestrictionView.setText(age);
            holder.ageRestrictionView.setVisibility(TextUtils.isEmpty(age) ? View.GONE : View.VISIBLE);
        }
    }
}
