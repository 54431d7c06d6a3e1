/*
 * Fills a big banner holder from a Google native ad: rating, icon, main image or video, snippet,
 * age, vote count and store text. It then hands itself to the decorator as the NativeHolderBinder,
 * so bindNativeAd can register the rating, image and store views and attach the NativeAd. Images
 * load through the downloader set by withBanner, which must be called before provide.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ViewUtils;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBigBannerContentProvider extends BigBannerContentProvider<GoogleBigBannerHolder> implements GoogleAdDecorator.NativeHolderBinder<GoogleBigBannerHolder> {

    private static final ru.pelraro.util.log.Log log = Log.getLog(GoogleBigBannerContentProvider.class);
    @NonNull
    private final GoogleAdDecorator decorator;
    /**
     * Null until withBanner runs.
     */
    private ImageDownloader imageDownloader;

    public static GoogleBigBannerContentProvider create(@NonNull GoogleAdDecorator decorator) {
        return new GoogleBigBannerContentProvider(decorator);
    }

    private GoogleBigBannerContentProvider(@NonNull GoogleAdDecorator decorator) {
        this.decorator = decorator;
    }

    /**
     * The first image only; returns null when the list is null or empty or the image has no URI.
     */
    private String getImageUrl() {
        return decorator.getImages() != null && decorator.getImages().size() > 0 && decorator.getImages().get(0).getUri() != null ? decorator.getImages().get(0).getUri().toString() : null;
    }

    @Override
    public void bindNativeAd(GoogleBigBannerHolder holder, NativeAd nativeAd) {
        // Asset views are registered before setNativeAd. The rating bar and vote count are hidden
        // here whatever provide set for them.
        holder.nativeAdView.setStarRatingView(holder.ratingBar);
        holder.nativeAdView.setImageView(holder.imageView);
        holder.nativeAdView.setStoreView(holder.appType);
        holder.ratingBar.setVisibility(View.GONE);
        holder.voteNumber.setVisibility(View.GONE);
        holder.nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void provide(@NonNull GoogleBigBannerHolder holder) {
        Double ratio = decorator.getRating();
        // A missing rating leaves the bar invisible rather than gone, so it still takes its space.
        if (ratio != null) {
            holder.ratingBar.setRating(ratio.floatValue());
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }
        holder.getErrorView().setVisibility(View.GONE);
        String imageUrl = null;
        // Icon URI as a string, or null when the ad has no icon.
        if (decorator.getIcon() != null) {
            imageUrl = decorator.getIcon().toString();
        }
        loadImageWithPlaceholder(holder.icon, imageUrl, imageDownloader);
        loadImageWithTitle(holder.imageView, getImageUrl(), holder.getErrorView(), imageDownloader);
        // An empty snippet is replaced by the subject; a non-empty one is left unchanged here.
        if (TextUtils.isEmpty(decorator.getSnippet())) {
            holder.snippetView.setText(decorator.getSubject());
        }
        // The age view is shown only for a non-empty value and is never hidden here.
        if (!TextUtils.isEmpty(decorator.getAge())) {
            holder.ageRestriction.setVisibility(View.VISIBLE);
            holder.ageRestriction.setText(decorator.getAge());
        }
        // A zero count leaves the text unchanged; 12 votes render as "(12)".
        if (decorator.getVoteCount() != 0) {
            holder.voteNumber.setText(String.format("(%d)", decorator.getVoteCount()));
        }

        MediaContent mediaContent = decorator.getMediaContent();
        // Video ads show the media view and hide the image; ads without video do the reverse.
        if (mediaContent != null && mediaContent.hasVideoContent()) {
            log.d(String.format(Locale.getDefault(),
                    "Ad contains a %.2f:1 video asset.",
                    mediaContent.getAspectRatio()));
            mediaContent.getVideoController().setVideoLifecycleCallbacks(new GoogleVideoController());
            holder.mediaView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            log.d("Ad does not contain a video content");
            holder.mediaView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // Runs after the subject fallback, so substituted text is truncated too.
        ViewUtils.truncateText(holder.snippetView, 90);
        holder.appType.setText(decorator.getStore());
        decorator.bindHolder(holder, this);
    }

    public GoogleBigBannerContentProvider withBanner(@NonNull AdvertisingBanner banner) {
        // Requires the banner to have a current provider; returns this so it chains after create.
        this.imageDownloader = banner.getCurrentProvider().getType().getAvatarDownloader();
        return this;
    }

    /**
     * Video lifecycle callbacks that only log start and end before delegating to the base class.
     */
    private static class GoogleVideoController extends VideoController.VideoLifecycleCallbacks {

        @Override
        public void onVideoEnd() {
            log.d("Video playback is finished.");
            super.onVideoEnd();
        }

        @Override
        public void onVideoStart() {
            log.d("Video playback is started.");
            super.onVideoStart();
        }
    }
}
