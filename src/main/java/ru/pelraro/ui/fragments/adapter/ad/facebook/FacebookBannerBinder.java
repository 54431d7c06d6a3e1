/*
 * Binds a Facebook native ad into a static banner holder, on top of the external-provider binder's
 * timeout and load-tracking machinery. doLoad starts a request through the ad delegate with a
 * weakly held listener, whose callbacks come back as handleAdLoaded, handleAdClicked,
 * handleAdImpression and handleAdError. A successful load styles the delegate, registers content,
 * shows the ad in the current holder and reports success. bindContent replays whichever state the
 * binder is in when a holder is bound, and the first load error is kept for later replays. The
 * placement id comes from the banner's provider or, failing that, from the distributor default.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.facebook.ads.sdk.FbAd;
import ru.pelraro.facebook.ads.sdk.FbAdError;
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FacebookBannerBinder")
public class FacebookBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapterOld.BaseBannerHolder> {
    private final static Log LOG = Log.getLog(FacebookBannerBinder.class);
    /**
     * Consulted in isAdReady to decide whether the ad may be treated as ready.
     */
    private final FacebookAppChecker appChecker;
    private final OnCommandCompletedListener commandListener;
    private final FacebookAdDelegate adDelegate;
    /**
     * Holds only the first error received; later errors are reported but do not replace it, and
     * bindContent replays this stored value.
     */
    private FbAdError loadError;

    public FacebookBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner advertisingBanner, @NotNull AdLocation.Type locationType, OnAdLoadCompleteListener loadCompleteListener, @NotNull OnBannerVisibleListener adVisibleListener, FacebookViewFactory viewFactory) {
        super(context, advertisingBanner, locationType, loadCompleteListener, adVisibleListener);
        appChecker = Locator.from(context).locate(FacebookAppChecker.class);
        commandListener = new OnCommandCompletedListener(this);
        // The placement id is resolved once here for the delegate, while getPlacementId recomputes
        // it on every later call.
        adDelegate = new FacebookBannerAdDelegate(context, advertisingBanner, getPlacementId(), viewFactory);
    }


    private void initAdDelegate() {
        adDelegate.applyStylists(getStylistPipeline(), getSelectableBackgroundRes(), getButtonBackgroundRes());
    }


    /**
     * Returns early without a holder or after the timeout fired, so a late load never fills a
     * holder that has already given up; the CTA and inner views are enabled only while the banner
     * is visible.
     */
    private void showNativeAd() {
        if (getHolder() == null || isTimedOut()) {
            return;
        }
        attachView(getHolder().rootView, getHolder());
        getHolder().onLoadFinished();
        cancelTimeout();
        LOG.d("Subject : " + adDelegate.getHeadline());
        LOG.d("Snippet : " + adDelegate.getBody());
        getHolder().ctaView.setEnabled(isVisible());
        getHolder().internalView.setEnabled(isVisible());
        LOG.d("mNativeAd.getAdChoicesLinkUrl() = " + adDelegate.getChoicesLinkUrl());
        reportBadAdView("Facebook", getPlacementId());
    }

    private void registerAdView() {
        adDelegate.registerContentProvider(getContentProviderPipeline());
    }

    /**
     * Example: a provider with id "123" yields "123"; a null provider, or a provider whose id is
     * null or empty, falls back to the distributor's Facebook placement id.
     */
    @NotNull
    private static String resolvePlacementId(@NotNull Context context, @Nullable AdsProvider provider) {
        if (provider != null) {
            String placementId = provider.getPlacementId();
            if (!TextUtils.isEmpty(placementId)) {
                return placementId;
            }
        }
        return Distributors.from(context).getFacebookPlacementId(context);
    }

    private boolean hasLoadError() {
        return loadError != null;
    }

    /**
     * Keep stops code shrinking from removing this method even though it is private.
     */
    @Keep
    private String getPlacementId() {
        return resolvePlacementId(getContext(), getProvider());
    }

    /**
     * True until the delegate has created an ad object, which is what decides between starting the
     * static banner flow and showing loaded content.
     */
    private boolean shouldRequestAd() {
        return !adDelegate.isAdCreated();
    }

    private void handleAdClicked() {
        LOG.d("onAdClicked");
        getHolder().notifyBannerClicked();
    }

    /**
     * Builds a tracker for this banner's location, passing the banner content id, and fires its
     * swipe event; called only on the first stored load error.
     */
    private void sendErrorStatistics() {
        ((MailApplication) getContext().getApplicationContext()).getDataManager().getAdsManager().createTrackerForLocation(getLocationType()).withDuration(getBanner().getBannersContent().getId()).swipe();
    }

    /**
     * Three exclusive cases: no ad object yet starts the static banner flow; loaded content within
     * the timeout is shown; otherwise a stored error is run again through handleAdError, which
     * reports it to analytics once more. With none of these, nothing happens.
     */
    @Override
    protected void bindContent() {
        if (shouldRequestAd()) {
            bindStaticBanner();
        } else if (hasAdContent() && !isTimedOut()) {
            showNativeAd();
        } else if (hasLoadError()) {
            handleAdError(loadError);
        }
    }

    /**
     * Starts a load when the banner is hidden and no ad object exists yet; once an ad object
     * exists, hiding does not start another request.
     */
    @Override
    public void onBannerHidden() {
        if (!adDelegate.isAdCreated()) {
            requestLoad();
        }
    }

    @Override
    protected String getAdTag() {
        // Reports a null icon URL when the ad has no icon.
        return "placementId: " + getPlacementId() + "\n"
                + "title: " + adDelegate.getHeadline() + "\n"
                + "body: " + adDelegate.getBody() + "\n"
                + "btnTitle: " + adDelegate.getCallToAction() + "\n"
                + "iconUrl: " + (adDelegate.getIcon() != null ? adDelegate.getIcon().getUrl() : null) + "\n"
                + "choicesLinkUrl: " + adDelegate.getChoicesLinkUrl() + "\n"
                + "id: " + adDelegate.getAdId() + "\n"
                + "socialContext: " + adDelegate.getSocialContext();
    }

    /**
     * The delegate unregisters its views before the base class clears the holder, so it stops
     * tracking views belonging to a holder this binder is letting go of.
     */
    @Override
    public void clearHolder() {
        adDelegate.unregisterViews();
        super.clearHolder();
    }

    @Override
    protected boolean isGoogleProvider() {
        return false;
    }

    /**
     * Requires both an ad object and loaded content; a created ad that is still loading or failed
     * gives false.
     */
    protected boolean isAdCreatedWithContent() {
        return adDelegate.isAdCreated() && hasAdContent();
    }

    /**
     * The listener passed in holds the binder only weakly, so a pending request does not keep this
     * binder alive.
     */
    @Override
    protected void doLoad() {
        adDelegate.loadAd(commandListener);
        MailAppDependencies.analytics(getContext())
                .adFbRequestEvent(getBannerPosition(), getMediationPosition(), getPlacementId(), getMailbox());
    }

    protected boolean hasAdContent() {
        return adDelegate.isAdLoaded();
    }

    /**
     * Load end is marked first so getLoadTimeText in the analytics event covers the request time;
     * styling and content registration happen before showNativeAd so the shown ad already has
     * both.
     */
    public void handleAdLoaded() {
        LOG.d("onAdLoaded");
        markLoadEnd();
        initAdDelegate();
        registerAdView();
        showNativeAd();
        onLoadSuccess();
        MailAppDependencies.analytics(getContext()).adFbReceiveOk(getBannerPosition(), getMediationPosition(), getLoadTimeText(), getPlacementId(), getMailbox());
    }

    /**
     * Analytics and reportError run on every call, including replays from bindContent; the warning
     * log, storing of the error and the error statistics happen only for the first error.
     */
    public void handleAdError(FbAdError errorCode) {
        markLoadEnd();
        MailAppDependencies.analytics(getContext()).adFbReceiveError(errorCode.getErrorMessage(), getBannerPosition(), getMediationPosition(), getLoadTimeText(), getPlacementId(), getMailbox());
        if (loadError == null) {
            LOG.w("onError: errorCode = " + errorCode.getErrorCode() + ", errorMessage = " + errorCode.getErrorMessage());
            loadError = errorCode;
            sendErrorStatistics();
            LOG.d("Ad error value: " + adDelegate.getDescription());
        }
        LOG.d("getPlacementId: " + getPlacementId());
        reportError("loading" + errorCode.getErrorMessage());
    }

    public void handleAdImpression() {
    }

    /**
     * For each text field, addIfMissing's result is negated and recorded on the info. A null icon
     * records "adIcon" directly and skips the URL check. The collected names are sorted and joined
     * with commas; for example, "title" and "adIcon" give "adIcon,title".
     */
    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        AbstractBannerBinder.MissingFieldsInfo missingFieldsInfo = new AbstractBannerBinder.MissingFieldsInfo();
        List<String> missingFields = new ArrayList<>();
        missingFieldsInfo.addMissingField("title", !addIfMissing(missingFields, adDelegate.getHeadline(), "title"));
        missingFieldsInfo.addMissingField("description", !addIfMissing(missingFields, adDelegate.getBody(), "description"));
        missingFieldsInfo.addMissingField("ctaTitle", !addIfMissing(missingFields, adDelegate.getCallToAction(), "ctaTitle"));
        if (adDelegate.getIcon() == null) {
            missingFields.add("adIcon");
            missingFieldsInfo.addMissingField("adIcon", false);
        } else {
            missingFieldsInfo.addMissingField("iconUrl", !addIfMissing(missingFields, adDelegate.getIcon().getUrl(), "iconUrl"));
        }
        missingFieldsInfo.addMissingField("choicesLinkUrl", !addIfMissing(missingFields, adDelegate.getChoicesLinkUrl(), "choicesLinkUrl"));
        Collections.sort(missingFields);
        missingFieldsInfo.setErrorMessage(TextUtils.join(",", missingFields));
        return missingFieldsInfo;
    }

    /**
     * Ready whenever auto-sync is off; with auto-sync on, it depends on the app checker reporting
     * the app as installed.
     */
    @Override
    protected boolean isAdReady() {
        return !Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().isAutoSyncEnabled() || appChecker.isAppInstalled();
    }

    /**
     * Forwards SDK callbacks to the binder through a weak reference; once the binder has been
     * collected, each callback returns without doing anything.
     */
    private static class OnCommandCompletedListener implements FbNativeAdListener {
        private final WeakReference<FacebookBannerBinder> binderRef;

        private OnCommandCompletedListener(FacebookBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onAdLoaded(FbAd ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }

        @Override
        public void onAdClicked(FbAd fbNativeAd) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdClicked();
        }

        @Override
        public void onLoggingImpression(FbAd fbAd) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdImpression();
        }

        @Override
        public void onError(FbAd ad, FbAdError fbAdError) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdError(fbAdError);
        }
    }
}
