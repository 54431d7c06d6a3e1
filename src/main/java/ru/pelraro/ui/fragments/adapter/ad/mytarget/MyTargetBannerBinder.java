/*
 * Drives one myTarget native ad through loading, binding and analytics for static and big banner
 * holders. doLoad turns the placement id into a numeric slot and starts ad.load with a listener
 * that holds this binder weakly. Its callbacks set the hasError and adLoaded flags and send
 * analytics. bindContent reads those flags with ad.isLoaded() to pick the static banner, a bound
 * loaded holder, an error report or a loading state. Both content providers registered here read
 * the same ad, and clearHolder unregisters the ad's view before the base class drops the holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd;
import ru.pelraro.logic.content.ad.mtbanners.MyTargetBannerAd;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.AdChoicePosition;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderStaticBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * Binder for myTarget static and big banners; it owns one ad instance and keeps the loaded and
 * error flags that bindContent switches on.
 */
public class MyTargetBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapterOld.BaseBannerHolder> {

    /**
     * Created once per binder with a banner cache; the same instance is loaded, registered with
     * views and handed to both content providers, so its state is what every holder shows.
     */
    private final InteractedMyTargetAd ad;

    private final TargetNativeAdListener adListener = new TargetNativeAdListener(this);

    private final AdAnalyticSender analytics;

    /**
     * Set only by handleAdLoaded and never cleared here; isAdEmpty checks ad.isLoaded() instead,
     * so the two checks are separate.
     */
    private boolean adLoaded;

    /**
     * Set only by onRequestError, which the invalid placement id path in doLoad also reaches, and
     * never cleared in this class.
     */
    private boolean hasError;

    public MyTargetBannerBinder(@NotNull Context context,
                                @NotNull AdvertisingBanner ad,
                                @NotNull AdLocation.Type bannerType,
                                OnAdLoadCompleteListener listener,
                                @NotNull OnBannerVisibleListener visibleListener) {
        super(context, ad, bannerType, listener, visibleListener);
        this.ad = new MyTargetBannerAd(AdEntryPointProvider.createMyTargetBannerCache(context));
        this.analytics = AdEntryPointProvider.createAdAnalyticSender(context);
    }


    /**
     * Static nested so it has no implicit reference to the binder; the weak reference lets the
     * binder be collected while a load is pending, after which every callback returns without
     * effect.
     */
    private static class TargetNativeAdListener implements InteractedMyTargetAd.AdLoadingListener {
        private final WeakReference<MyTargetBannerBinder> binderRef;

        public TargetNativeAdListener(MyTargetBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onAdClick(String secCode) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdClick(secCode);
        }

        @Override
        public void onAdNoAd(String reason) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onRequestError(reason);
        }

        @Override
        public void onAdShow(String secCode) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdShown(secCode);
        }

        @Override
        public void onAdLoaded() {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }
    }

    /**
     * Maps holder classes to stylists: static holders get the default stylist with the selectable
     * border and button backgrounds, big holders the padding stylist. Runs from both
     * bindLoadedHolder and handleAdLoaded.
     */
    private void registerStylists() {
        getStylistPipeline().registerStylist(BannersAdapterOld.StaticBannerHolder.class, DefaultBannerStylist.of(getBanner(), getContext())
                        .setBorderBackgroundRes(getSelectableBackgroundRes()).setButtonBackgroundRes(getButtonBackgroundRes())
                ).registerStylist(BannersAdapterOld.BigBannerHolder.class, BannerWithPaddingStylist.create(getBanner(), getContext()));
    }

    /**
     * Does nothing without a holder. Otherwise it attaches the ad view and stops the load timeout.
     * Content and ad views are enabled only while the banner is visible. It reports a bad ad view
     * under the provider type and placement id, ends the holder's loading state, and registers
     * stylists and content providers before onHolderBound receives the holder.
     */
    private void bindLoadedHolder() {
        if (getHolder() != null) {
            attachView(getHolder().adContainer, getHolder());
            cancelTimeout();
            getHolder().contentView.setEnabled(isVisible());
            getHolder().adView.setEnabled(isVisible());
            reportBadAdView(getProvider().getType().name(), getPlacementId());
            getHolder().onLoadFinished();
            registerStylists();
            registerContentProviders();
            onHolderBound(getHolder());
        }
    }

    private String getPlacementId() {
        return getProvider().getPlacementId();
    }

    /**
     * Each call creates a new MyTargetBannerContentProviderNew; both providers share this binder's
     * ad, so static and big holders show the same loaded data.
     */
    private void registerContentProviders() {
        getContentProviderPipeline().addProvider(MyTargetBannerHolderNew.class, new MyTargetBannerContentProviderNew(ad, getBanner()))
                .addProvider(MyTargetBigBannerHolder.class, MyTargetBigBannerContentProvider.create(ad));
    }


    private boolean hasRequestError() {
        return hasError;
    }

    /**
     * Uses the ad object's state, not the adLoaded flag; bindContent, onBannerHidden and getAdTag
     * all branch on this check.
     */
    private boolean isAdEmpty() {
        return !ad.isLoaded();
    }

    /**
     * The holder CLICK event is sent with 0L as its last argument; the secCode from the callback
     * goes only to the banner click analytics.
     */
    private void onAdClick(String __) {
        analytics.sendHolderEvent(AdAnalyticSender.AnalyticEvent.CLICK, getHolder(), getMailbox(), 0L);
        MailAppDependencies.analytics(getContext())
                .adMTBannerClick(getBannerPosition(), getMediationPosition(), ad.getAdSource(), getPlacementId(), __, getMailbox());
    }

    /**
     * Sets the error flag before notifying, so a later bindContent reports the failure again
     * instead of showing a loading state.
     */
    private void onRequestError(String s) {
        hasError = true;
        MailAppDependencies.analytics(getContext())
                .adMTRequestError(s, getBannerPosition(), getMediationPosition(), ad.getAdSource(), getLoadTimeText(), getPlacementId(), getMailbox());
        markLoadEnd();
        reportError("loading");
    }

    /**
     * The loaded flag is set even with no holder, so a holder attached later is bound by
     * bindContent; without a holder nothing is notified or logged.
     */
    private void handleAdLoaded() {
        adLoaded = true;
        if (getHolder() == null) {
            return;
        }
        markLoadEnd();
        registerStylists();
        registerContentProviders();
        onLoadSuccess();
        MailAppDependencies.analytics(getContext()).adMTRequestOk(getBannerPosition(), getMediationPosition(), ad.getAdSource(), getLoadTimeText(), getPlacementId(), getMailbox(), false);
    }

    private void onAdShown(String __) {
        MailAppDependencies.analytics(getContext())
                .adMTBannerShown(getBannerPosition(), getMediationPosition(), ad.getAdSource(), getPlacementId(), __, getMailbox());
    }

    /**
     * Builds newline-separated text of placement id, title, body, button title, icon and image
     * URLs and rating, which getAdTag returns for a loaded ad and onBannerBound puts into
     * assertion messages.
     */
    @NonNull
    private String describeAd(InteractedMyTargetAd ad) {
        return "placementId: " + getPlacementId() + '\n' +
                "title: " + ad.getTitle() + '\n' +
                "body: " + ad.getDescription() + '\n' +
                "btnTitle: " + ad.getCtaTitle() + '\n' +
                "iconUrl: " + ad.getIconUrl() + '\n' +
                "imageUrl: " + ad.getImageUrl() + '\n' +
                "rating: " + ad.getRating();
    }

    /**
     * A holder that is not a BaseBannerHolder, null included, is replaced by the current holder.
     * An assertion failure is recorded naming its class, e.g. "BannerHolder is null", with the
     * banner and ad tag. The container is registered with the ad only when adLoaded is set and a
     * holder is available.
     */
    @Override
    public void onBannerBound(BannersAdapterOld.BannerHolder holder) {
        BannersAdapterOld.BaseBannerHolder baseHolder;
        if (holder instanceof BannersAdapterOld.BaseBannerHolder) {
            baseHolder = (BannersAdapterOld.BaseBannerHolder) holder;
        } else {
            baseHolder = getHolder();

            String holderClassName = holder != null ? holder.getClass().getName() : "null";
            String message = "BannerHolder is " + holderClassName;
            Assertions.createFor(getContext(), "BannersAdapter.BannerHolder asserter")
                    .fail(message, Descriptions.combine(
                            Descriptions.text("Target banner " + getBanner().toStringForAsserter()),
                            Descriptions.text("Current provider " + getAdTag())
                    )
            );

        }
        if (isAdLoaded() && baseHolder != null) {
            ad.registerView(baseHolder.adContainer);
        }
    }


    /**
     * Branches are tried in order and the first match wins; since isAdEmpty comes first, every
     * later branch runs only while ad.isLoaded() is true. Example: ad loaded, adLoaded true, timed
     * out, no error skips the second branch, fails the third, and the last needs adLoaded false,
     * so nothing is bound. The onLoadStarted branch relies on a holder being set.
     */
    @Override
    protected void bindContent() {
        if (isAdEmpty()) {
            bindStaticBanner();
        } else if (isAdLoaded() && !isTimedOut()) {
            bindLoadedHolder();
        } else if (hasRequestError()) {
            reportError("loading");
        } else if (!isAdLoaded()) {
            getHolder().onLoadStarted();
        }
    }

    /**
     * Starts a new request only while the ad reports nothing loaded; a loaded ad is kept for the
     * next bind.
     */
    @Override
    public void onBannerHidden() {
        if (isAdEmpty()) {
            requestLoad();
        }
    }

    @Override
    protected String getAdTag() {
        return (ad.isLoaded()) ? describeAd(ad) : "ads_not_found";
    }


    /**
     * The ad's view registration is released first, while the holder being cleared is still
     * current.
     */
    @Override
    public void clearHolder() {
        ad.unregisterView();
        super.clearHolder();
    }

    private boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    protected boolean isGoogleProvider() {
        return false;
    }

    @Override
    protected void doLoad() {
        int visibility = getAdChoicePosition() == AdChoicePosition.BOT_RIGHT ? 2 : 0;
        int slotId;
        // A placement id that is not a decimal int, such as "abc" or "99999999999" (beyond int
        // range), goes through onRequestError. hasError is set, the failure is reported, and
        // neither ad.load nor the request analytics runs. "123" becomes slot 123.
        try {
            slotId = Integer.parseInt(getPlacementId());
        } catch (NumberFormatException e) {
            onRequestError("Invalid placementId = " + getPlacementId());
            return;
        }
        ad.load(slotId, adListener, getContext().getApplicationContext(), getProvider(), visibility, getBannerPosition());
        MailAppDependencies.analytics(getContext()).adMTRequest(getBannerPosition(), getMediationPosition(), getPlacementId(), getMailbox());
    }

    /**
     * Checks seven ad fields; each empty string is turned into null before addIfMissing sees it.
     * The body text is checked under the key descriptionDisclaimerDomain, separately from
     * description, disclaimer and domain.
     */
    @Override
    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        AbstractBannerBinder.MissingFieldsInfo missingFieldsInfo = new AbstractBannerBinder.MissingFieldsInfo();
        List<String> missedFields = new ArrayList<>();
        // Empty values are reported as missing
        missingFieldsInfo.addMissingField("title", !addIfMissing(missedFields, ad.getTitle().equals("") ? null : ad.getTitle(), "title"));
        missingFieldsInfo.addMissingField("descriptionDisclaimerDomain", !addIfMissing(missedFields, ad.getBodyText().equals("") ? null : ad.getBodyText(), "descriptionDisclaimerDomain"));
        missingFieldsInfo.addMissingField("ctaTitle", !addIfMissing(missedFields, ad.getCtaTitle().equals("") ? null : ad.getCtaTitle(), "ctaTitle"));
        missingFieldsInfo.addMissingField("iconUrl", !addIfMissing(missedFields, ad.getIconUrl().equals("") ? null : ad.getIconUrl(), "iconUrl"));

        missingFieldsInfo.addMissingField("description", !addIfMissing(missedFields, ad.getDescription().equals("") ? null : ad.getDescription(), "description"));
        missingFieldsInfo.addMissingField("disclaimer", !addIfMissing(missedFields, ad.getDisclaimer().equals("") ? null : ad.getDisclaimer(), "disclaimer"));
        missingFieldsInfo.addMissingField("domain", !addIfMissing(missedFields, ad.getDomain().equals("") ? null : ad.getDomain(), "domain"));
        // Sorting makes the message independent of check order: a list holding title and domain
        // gives "domain,title".
        Collections.sort(missedFields);
        missingFieldsInfo.setErrorMessage(TextUtils.join(",", missedFields));
        return missingFieldsInfo;
    }
}
