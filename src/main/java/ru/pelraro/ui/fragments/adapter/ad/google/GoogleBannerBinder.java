/*
 * Loads one Google native ad for an advertising banner and binds it into whichever banner holder
 * the adapter supplies. doLoad builds an AdLoader with two listeners. OnCommandCompleteListener
 * receives the NativeAd and calls applyNativeAd, which wraps it in a NativeAdDecorator and
 * registers stylists and content providers per holder class. AdInternalListener reports load
 * results, clicks and impressions and keeps the failed flag. The decorator field and that flag
 * together give the state: loaded once the decorator is set, loading while a load is requested and
 * neither has arrived, and no further loads once a failure is recorded. bindContent and
 * updateHolderState read this state to show progress, attach views or report an error.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.my.tracker.MyTracker;
import com.my.tracker.ads.AdEventBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.AdChoicePosition;
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBannerBinder<H extends BannersAdapterOld.BaseBannerHolder & GoogleNativeBannerHolder> extends ExternalProviderStaticBannerBinder<H> {

    private static final Log log = Log.getLog(GoogleBannerBinder.class);

    /**
     * Builds the key/value targeting params sent with every ad request in doLoad.
     */
    private final AdParamsKeysResolver paramsKeysResolver;

    /**
     * One listener instance is used for every load. Its failed flag is shared state read by
     * isLoading and shouldLoadAd, and each createAdListener call overwrites its parameters.
     */
    private final AdInternalListener adListener = new AdInternalListener(this, getMailbox());

    /**
     * Receives the loaded NativeAd and forwards it to applyNativeAd; it holds this binder only
     * weakly.
     */
    private final OnCommandCompleteListener nativeAdLoadedListener = new OnCommandCompleteListener(this);

    /**
     * Null until a native ad arrives. isAdLoaded, isLoading and shouldLoadAd all derive from it,
     * and getAdTag and createMissingFieldsInfo dereference it, so those two require a loaded ad.
     */
    private GoogleAdDecorator decorator;

    /**
     * Public entry used as the fallback load in doLoad's strategy path; it builds an AdLoader from
     * the builder and starts the request.
     */
    public static void loadNativeAd(AdLoader.Builder builder, AdManagerAdRequest request) {
        buildAndLoadAd(builder, request);
    }

    @Keep
    public static String getPlacementId(@Nullable AdsProvider provider) {
        // Falls back to the fixed default placement when there is no provider or its placement id
        // is null or empty, so callers never receive an empty id.
        if (provider == null) {
            return "/6499/example/native";
        }
        String placementId = provider.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            return "/6499/example/native";
        }
        return placementId;
    }

    public GoogleBannerBinder(@NonNull @NotNull Context context,
                              @NonNull @NotNull AdvertisingBanner banner,
                              @NotNull AdLocation.Type locationType,
                              OnAdLoadCompleteListener listener,
                              @NonNull @NotNull OnBannerVisibleListener visibleListener) {
        super(context, banner, locationType, listener, visibleListener);
        paramsKeysResolver = new AdParamsKeysResolver(context);
    }

    /**
     * Registers one stylist per holder class. The avatar stylist gets the icon URI as text, or
     * null when the ad has no icon. The static banner border is hidden while a load is pending and
     * shown otherwise.
     */
    private void applyStylists() {
        String avatarText = null;
        if (decorator.getIcon() != null) {
            avatarText = decorator.getIcon().toString();
        }
        int borderVisibility = isLoading() ? View.INVISIBLE : View.VISIBLE;
        getStylistPipeline()
                .registerStylist(BannersAdapterOld.StaticBannerHolder.class, DefaultBannerStylist.of(getBanner(), getContext()).setBorderBackgroundRes(getSelectableBackgroundRes()).setButtonBackgroundRes(getButtonBackgroundRes()).setVisibility(borderVisibility))
                .registerStylist(BannersAdapterOld.AvatarHolder.class, AvatarBannerStylist.create(getBanner()).setAvatarText(avatarText))
                .registerStylist(BannersAdapterOld.BigBannerHolder.class, BannerWithPaddingStylist.create(getBanner(), getContext()));
    }

    /**
     * Maps each holder class to the content provider that fills it from the current decorator, so
     * this must run after decorator is assigned. The new-style provider gets the provider type's
     * avatar image downloader; the big provider is given the banner so it can take the same
     * downloader.
     */
    private void applyContentProviders() {
        getContentProviderPipeline()
                .addProvider(GoogleVideoBannerHolder.class, GoogleVideoBannerContentProvider.create(decorator))
                .addProvider(GoogleBannerHolderNew.class, GoogleBannerContentProviderNew.create(decorator).setImageDownloader(getProvider().getType().getAvatarDownloader()))
                .addProvider(BannersAdapterOld.StaticBannerHolder.class, GoogleBannerContentProvider.create(decorator))
                .addProvider(BannersAdapterOld.AvatarHolder.class, new GoogleAvatarBannerContentProvider())
                .addProvider(GoogleBigBannerHolder.class, GoogleBigBannerContentProvider.create(decorator).withBanner(getBanner()));
    }

    /**
     * The banner and mediation positions are stored in the shared listener's width and height
     * fields, and those fields are later sent to analytics as width and height.
     */
    @NonNull
    private AdListener createAdListener(int bannerPosition, int mediationPosition) {
        return adListener.withParams(bannerPosition, mediationPosition, getPlacementId(getProvider()));
    }

    private DataManager getDataManager() {
        return CommonDataManager.getInstance(getContext());
    }

    static void buildAndLoadAd(AdLoader.Builder builder, AdManagerAdRequest request) {
        builder.build().loadAd(request);
    }

    /**
     * Logs the text assets and, when present, the image list and icon URI. It then calls
     * reportBadAdView with the provider name and the current placement id, and runs each time the
     * ad is bound to a holder.
     */
    private void logAdDetails(@NotNull GoogleAdDecorator decorator) {
        final Log log = GoogleBannerBinder.log;
        log.d("Subject : " + decorator.getSubject());
        log.d("Snippet : " + decorator.getSnippet());

        if (decorator.getImages() != null) {
            log.d("images url : " + Arrays.toString(decorator.getImages().toArray()));
        }

        if (decorator.getIcon() != null) {
            log.d("icon url : " + decorator.getIcon());
        }
        reportBadAdView("Google", getPlacementId(getProvider()));
    }

    private void handleAdOpened() {
        getHolder().notifyBannerClicked();
    }

    /**
     * Shows loading progress or the finished ad depending on isLoading, and does nothing when no
     * holder is bound.
     */
    private void updateHolderState() {
        if (getHolder() == null) {
            return;
        }
        // While loading, old ad views are removed and the root view is attached. Video holders are
        // the exception: nothing is attached for them here.
        if (isLoading()) {
            getHolder().clearAdViews();
            if (!(getHolder() instanceof GoogleVideoBannerHolder)) {
                attachView(getHolder().rootView, getHolder());
            }
            getHolder().onLoadStarted();
        } else {
            // Not loading: the timeout is cancelled and both views are enabled only while the
            // banner is visible, before the native ad is attached and visibility is reported.
            getHolder().onLoadFinished();
            cancelTimeout();

            getHolder().internalView.setOnClickListener(null);
            getHolder().hideLabel();
            getHolder().adView.setEnabled(isVisible());
            getHolder().internalView.setEnabled(isVisible());
            bindNativeAdToHolder();
            notifyBannerVisible(getHolder());
        }
    }

    @Override
    protected void bindContent() {
        // Picks one of three paths. A loaded or pending ad refreshes the holder state. With no ad,
        // shouldLoadAd is false only after a recorded failure, which reports a loading error.
        // Otherwise, with no load requested yet, the static banner is bound.
        bindGoogleHolder(getHolder());
        getHolder().onLoadStarted();
        if (isAdLoaded() || isLoading()) {
            updateHolderState();
        } else if (!shouldLoadAd()) {
            reportError("loading");
        } else {
            bindStaticBanner();
        }
    }

    @Override
    public void onBannerHidden() {
        // Requests a load on hide only if no ad is loaded and no failure is recorded.
        if (shouldLoadAd() && !isAdLoaded()) {
            requestLoad();
        }
    }

    @Override
    protected String getAdTag() {
        // Requires a loaded ad, since the price comes from the decorator.
        return "placementId: " + getPlacementId(getProvider()) + "\n" + decorator.getPrice();
    }

    @Override
    public void clearHolder() {
        // Rebinds the Google holder before the base class clears it; this is skipped when nothing
        // is bound.
        if (getHolder() != null) {
            bindGoogleHolder(getHolder());
        }
        super.clearHolder();
    }

    protected boolean isAdLoaded() {
        // True once applyNativeAd has wrapped an ad; nothing in this class resets the field to
        // null.
        return decorator != null;
    }

    /**
     * A load has been requested and neither a native ad nor a failure has come back yet.
     */
    private boolean isLoading() {
        return isLoadRequested() && decorator == null && !adListener.failed;
    }

    @Override
    protected boolean isGoogleProvider() {
        return true;
    }

    @Override
    protected void doLoad() {
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        // Any AdChoices position other than BOT_RIGHT maps to the top-right corner.
        int position = getAdChoicePosition() == AdChoicePosition.BOT_RIGHT ? NativeAdOptions.ADCHOICES_BOTTOM_RIGHT : NativeAdOptions.ADCHOICES_TOP_RIGHT;
        // Image URLs are returned instead of downloaded images, so the content providers load
        // images from these URIs themselves.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions).setAdChoicesPlacement(position).build();

        log.d("loadAdInternal");
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getPlacementId(getProvider()));
        builder.forNativeAd(nativeAdLoadedListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(createAdListener(getBannerPosition(), getMediationPosition()));

        // The resolver's androidx pairs are converted to Kotlin pairs for the request factory.
        AdManagerAdRequest request = AdRequestFactory.Builder.Companion.newBuilder()
                .setParams(toKotlinPairs(paramsKeysResolver.buildAdParams()))
                .build().buildRequest();

        // Prebid id of the banner's current provider, or null when it has none.
        String placementId = null;
        AdsProvider adsProvider = getBanner().getCurrentProvider();
        if (adsProvider != null) {
            placementId = adsProvider.getPrebidId();
        }

        // With the loader strategy enabled, the request goes through the resolved strategy along
        // with a callback that performs the plain load; otherwise it loads directly.
        if (BuildVariantHelper.useAdsLoaderStrategy()) {
            AdsLoaderStrategyResolver.resolve(getContext()).loadAd(placementId, request, () -> loadNativeAd(builder, request));
        } else {
            builder.build().loadAd(request);
        }

        // The request is reported to analytics right after the load is started, not when it
        // completes.
        MailAppDependencies.analytics(getContext())
                .adGooRequest(getBannerPosition(), getMediationPosition(), getPlacementId(getProvider()), getMailbox());
    }


    /**
     * Copies each pair in order. For example, [("k","v")] becomes a list holding one Kotlin
     * Pair("k","v"), and an empty list gives an empty result.
     */
    static List<kotlin.Pair<String, String>> toKotlinPairs(List<androidx.core.util.Pair<String, String>> params) {
        List<kotlin.Pair<String, String>> result = new ArrayList<>();
        for (androidx.core.util.Pair<String, String> param : params) {
            result.add(new kotlin.Pair<>(param.first, param.second));
        }
        return result;
    }

    /**
     * False once an ad is loaded or a failure is recorded. The failed flag is cleared again only
     * by a later onAdLoaded.
     */
    protected boolean shouldLoadAd() {
        return !isAdLoaded() && !adListener.failed;
    }

    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        // Checks four assets and records each one as missing or present. The names that
        // addIfMissing puts into fields are sorted and comma-joined: if title and iconUrl were
        // added, the message is "iconUrl,title". Requires a loaded ad.
        AbstractBannerBinder.MissingFieldsInfo info = new AbstractBannerBinder.MissingFieldsInfo();
        List<String> fields = new ArrayList<>();
        info.addMissingField("title", !addIfMissing(fields, decorator.getSubject(), "title"));
        info.addMissingField("description", !addIfMissing(fields, decorator.getSnippet(), "description"));
        info.addMissingField("ctaTitle", !addIfMissing(fields, decorator.getCallToAction(), "ctaTitle"));
        info.addMissingField("iconUrl", !addIfMissing(fields, decorator.getIcon(), "iconUrl"));
        Collections.sort(fields);
        info.setErrorMessage(TextUtils.join(",", fields));
        return info;
    }

    /**
     * Wraps the ad first because the stylists and content providers read the decorator, then marks
     * success. After this, isLoading is false and isAdLoaded is true.
     */
    public void applyNativeAd(NativeAd nativeAd) {
        log.d("onNativeAdLoaded");

        decorator = new NativeAdDecorator(nativeAd);
        applyStylists();
        applyContentProviders();
        onLoadSuccess();
    }

    /**
     * Attaches the NativeAdView unless the holder shows video, then logs the ad; this needs both a
     * bound holder and a loaded ad.
     */
    protected void bindNativeAdToHolder() {
        H holder = getHolder();
        if (!(holder instanceof GoogleVideoBannerHolder)) {
            attachView(holder.getAdView(), holder);
        }
        logAdDetails(decorator);
    }

    /**
     * Receives native ads from the loader. The weak reference lets the binder be collected while
     * the loader still holds this listener, and in that case the ad is dropped.
     */
    final static class OnCommandCompleteListener implements NativeAd.OnNativeAdLoadedListener {

        private final WeakReference<GoogleBannerBinder> binderRef;

        private OnCommandCompleteListener(GoogleBannerBinder binder) {
            this.binderRef = new WeakReference<>(binder);
        }

        public static void onPaidEvent(NativeAd ad, GoogleBannerBinder binder, AdValue adValue) {
            trackPaidEvent(ad, binder, adValue);
        }

        private static void trackPaidEvent(NativeAd ad, GoogleBannerBinder binder, AdValue adValue) {
            // Converts micros to currency units for revenue, so 2,500,000 micros gives 2.5. The
            // placement id is read from the binder's provider.
            MyTracker.trackAdEvent(
                    AdEventBuilder.newRevenueBuilder(1, adValue.getValueMicros() / 1000000f, adValue.getCurrencyCode())
                            .withAdFormat("native")
                            .withSource(ad.getAdvertiser())
                            .withPlacementId(binder.getProvider().getPlacementId())
                            .build());
            GoogleBannerBinder.log.d(
                    String.format("ADMOB Paid event of value %d microcents in currency %s of precision %s occurred " +
                                    "withResponse %s.",
                            adValue.getValueMicros(),
                            adValue.getCurrencyCode(),
                            adValue.getPrecisionType(),
                            ad.getResponseInfo()));
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.applyNativeAd(nativeAd);
            // Paid events are hooked only for ads that reached a live binder.
            nativeAd.setOnPaidEventListener(adValue -> onPaidEvent(nativeAd, binder, adValue));
        }
    }

    /**
     * Receives load, open, click and impression callbacks for the loader. It holds the binder
     * weakly and keeps the failed flag and the parameters that withParams sets.
     */
    private static class AdInternalListener extends AdListener {

        private final WeakReference<GoogleBannerBinder> binderRef;
        /**
         * Read by the binder's isLoading and shouldLoadAd; set by onAdFailedToLoad and cleared by
         * onAdLoaded.
         */
        private boolean failed;
        private int width;
        private int height;
        private String placementId;
        /**
         * Set from the binder's mailbox when the listener is created, and sent with the receive
         * events.
         */
        private String requestId;

        private AdInternalListener(GoogleBannerBinder binder, String requestId) {
            binderRef = new WeakReference<>(binder);
            this.requestId = requestId;
        }

        @Nullable
        String getAdvertiserName() {
            // Null when the binder has been collected or no native ad has arrived yet.
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null || binder.decorator == null) {
                return null;
            }

            return binder.decorator.getAdvertiser();
        }

        @Override
        public void onAdLoaded() {
            failed = false;
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onLoadSuccess();
            MailAppDependencies.analytics(getContext())
                    .adGooReceiveOk(getWidth(), getHeight(), binder.getLoadTimeText(),
                            placementId, requestId);
        }

        @Override
        public void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
            log.d("onAdFailedToLoad errorCode = " + loadAdError.toString());
            // Set before the binder check. From now on shouldLoadAd and isLoading both return
            // false.
            failed = true;
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.markLoadEnd();
            // Reports the failed load through the location tracker, the banner content id as the duration value.
            binder
                    .getDataManager()
                    .getAdsManager()
                    .createTrackerForLocation(binder.getLocationType())
                    .withDuration(binder.getBanner().getBannersContent().getId())
                    .swipe();
            // A failed load also reports a loading error, the same error bindContent reports once
            // a failure is already recorded.
            binder.reportError("loading");
            MailAppDependencies.analytics(getContext())
                    .adGooReceiveError(loadAdError.toString(), getWidth(), getHeight(),
                            binder.getLoadTimeText(), placementId, requestId);
        }

        @Override
        public void onAdOpened() {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            // Notifies the holder of a click and reports the location type name.
            binder.handleAdOpened();
            AdLocation.Type type = binder.getLocationType();
            MailAppDependencies.analytics(getContext()).adInterstitialClickActionGoogle(type.name());
        }

        @Override
        public void onAdClicked() {
            // Click and impression events both carry the placement id from withParams and the
            // advertiser name, which is null before an ad arrives.
            MyTracker.trackAdEvent(AdEventBuilder.newClickBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(getAdvertiserName())
                    .withAdFormat("native")
                    .build());
        }

        @Override
        public void onAdImpression() {
            MyTracker.trackAdEvent(AdEventBuilder.newImpressionBuilder(1)
                    .withPlacementId(placementId)
                    .withSource(getAdvertiserName())
                    .withAdFormat("native")
                    .build());
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        Context getContext() {
            GoogleBannerBinder binder = binderRef.get();

            // The callbacks that use this already hold a live binder in a local variable, so there
            // it returns that binder's context.
            return binder == null ? null : binder.getContext();
        }

        /**
         * Overwrites the parameters of the one shared instance and returns it for chaining, so
         * only the latest call's values are reported.
         */
        public AdInternalListener withParams(int width, int height, String placementTag) {
            this.width = width;
            this.height = height;
            this.placementId = placementTag;
            return this;
        }
    }
}
