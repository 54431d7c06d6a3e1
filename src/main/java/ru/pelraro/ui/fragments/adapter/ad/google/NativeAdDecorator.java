/*
 * Wraps one SDK NativeAd behind the GoogleAdDecorator interface, with most getters delegating to
 * the matching NativeAd field. A few values are derived: the image URL and the icon fall back
 * through the image list, the vote count and age come from the ad's extras bundle, and bindHolder
 * lets a NativeHolderBinder bind the raw ad to a holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class NativeAdDecorator implements GoogleAdDecorator {

    @NonNull
    private final NativeAd nativeAd;

    public NativeAdDecorator(@NonNull NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public <T extends BannersAdapterOld.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> binder) {
        binder.bindNativeAd(holder, nativeAd);
    }

    @Override
    public CharSequence getStore() {
        return nativeAd.getStore();
    }

    @Override
    public String getPrice() {
        // Builds a newline-separated list of labelled fields; through string concatenation, any
        // null value appears as the text null.
        return "subject: " + getSubject() +
                "\nbody: " + getSnippet() +
                "\nbtnTitle: " + getCallToAction() +
                "\niconUrl: " + getIcon() +
                "\nimageUrl: " + getImageUrl() +
                "\nheadline: " + nativeAd.getHeadline() +
                "\nbody: " + nativeAd.getBody() +
                "\nstarRating: " + nativeAd.getStarRating() +
                "\nprice: " + nativeAd.getPrice() +
                "\nstore: " + nativeAd.getStore();
    }

    @Override
    public int getVoteCount() {
        // Reads the votes key from the extras and returns 0 when the key is absent.
        return nativeAd.getExtras().getInt("votes", 0);
    }

    @Nullable
    public String getImageUrl() {
        String imageUrl = null;
        // Returns null for a null or empty image list; otherwise only the first image is used.
        if (getImages() != null && getImages().size() > 0) {
            Uri uriImage = getImages().get(0).getUri();
            // Leaves null if the first image has no URI.
            if (uriImage != null) {
                imageUrl = uriImage.toString();
            }
        }
        return imageUrl;
    }

    @Nullable
    @Override
    public MediaContent getMediaContent() {
        return nativeAd.getMediaContent();
    }

    @Override
    public String getAdvertiser() {
        return nativeAd.getAdvertiser();
    }

    @Override
    public String getAge() {
        // Returns the age text from the extras, or an empty string when the key is absent.
        return nativeAd.getExtras().getString("age", "");
    }

    @Nullable
    @Override
    public Uri getIcon() {
        Uri iconUri = null;
        List<NativeAd.Image> images = getImages();

        // The icon takes precedence whenever it is present, even if its URI is null; in that case
        // the result is null and the image list is not tried.
        if (nativeAd.getIcon() != null) {
            iconUri = nativeAd.getIcon().getUri();
        } else if (images != null && images.size() > 0) {
            iconUri = images.get(0).getUri();
        }

        return iconUri;
    }

    @Nullable
    @Override
    public Double getRating() {
        return nativeAd.getStarRating();
    }

    @Override
    public CharSequence getSnippet() {
        return nativeAd.getBody();
    }

    @Override
    public CharSequence getSubject() {
        return nativeAd.getHeadline();
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return nativeAd.getImages();
    }
}
