/*
 * Binds a PubNative-style advertising banner into one of several banner holder types. It relies on
 * the shared binder base for holder access, the stylist and content-provider pipelines, and
 * visibility notices. Binding runs bindContent, then attachView, then fillHolderContent. On first
 * use fillHolderContent registers an avatar stylist and one content provider per holder class,
 * then sets view state, ends the holder's loading state and reports the banner visible. Banner
 * taps, the ad-choices badge and a chosen ad-choices action all come back to this binder, which
 * reports a TrackAction to the holder's click listener and opens the link by banner type. The
 * Activity is held weakly and is used only to show the ad-choices dialog.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.ads.ui.AdChoicesDialog;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.BannerWithAdLabelContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.style.AvatarBannerStylist;
import ru.pelraro.util.SingleClickListener;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class PubNativeBannerBinder extends AbstractBannerBinder<BannersAdapterOld.BaseBannerHolder> {
    /**
     * Gets a failure report when a new big holder does not suit the screen or the banner has no
     * image.
     */
    private final OnAdLoadCompleteListener loadCompleteListener;
    /**
     * Set by ensureBindingSetup, so the stylist and content providers are registered once per
     * binder even when fillHolderContent runs again.
     */
    private boolean bindingInitialized = false;
    /**
     * Weak, so the binder does not keep the Activity alive; get() yields null once the Activity is
     * collected or when null was passed in.
     */
    private final WeakReference<Activity> activityRef;

    public PubNativeBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type, @NotNull OnBannerVisibleListener visibleListener, @NotNull OnAdLoadCompleteListener loadCompleteListener) {
        super(context, banner, type, visibleListener);
        activityRef = new WeakReference<>(activity);
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * Runs the ad-choices action chosen at index `which`, which must be a valid index into
     * adChoicesActions. With no click link, only a request to the action's URL is sent. Otherwise
     * the action's click link is opened in a custom tab.
     */
    private void handleAdChoicesAction(List<AdChoicesAction> adChoicesActions, AdChoicesExtras adChoicesExtras,
                                       Context context, int which) {
        // `which` comes from the dialog built in showAdChoicesDialog, whose names follow this
        // list's order, so the index picks the matching action.
        AdChoicesAction action = adChoicesActions.get(which);
        if (TextUtils.isEmpty(action.getClickLink())) {
                CommonDataManager.from(getContext()).getAdsManager()
                        .createAdChoicesTracker(action.getUrl())
                        .track();
        } else {
            CustomTab customTab = new CustomTab(action.getClickLink());
            customTab.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTab.open(context);
        }
        // Whichever branch ran, an action flagged to close the ad notifies the holder's lifecycle
        // controller with this banner through onBannerAttached.
        if (action.getShouldCloseAd()) {
            getHolder().getLifecycleController().onBannerAttached(getBanner());
        }
    }

    @Override
    public void onBannerBound(BannersAdapterOld.BannerHolder holder) {
        // Reports visibility with the holder passed in by the adapter rather than the stored one.
        notifyBannerVisible(holder);
    }

    @Override
    protected void bindContent() {
        // The new big holder binds only on a big display in landscape or a small display in
        // portrait; the other two pairings report a load failure and bind nothing. Example: big
        // display in portrait gives isBigDisplay true and isLandscape false, so the first half of
        // the test holds and binding stops.
        if (getHolder() instanceof NewRbServerBigBannerHolder) {
            boolean isLandscape = SystemUtils.isLandscape(getContext());
            boolean isBigDisplay = SystemUtils.isBigDisplay(getContext());
            if (isBigDisplay && !isLandscape || (!isBigDisplay && isLandscape)) {
                loadCompleteListener.onAdLoadFailed();
                return;
            }
        }

        // An expired banner only shows the holder's loading state; nothing is attached or filled.
        if(getBanner().isExpired()) {
            getHolder().onLoadStarted();
            return;
        }
        // The root view is attached before filling, and fillHolderContent can still report a
        // failure for a big banner with no image.
        attachView(getHolder().rootView, getHolder());
        fillHolderContent();
    }

    @Override
    protected String getAdTag() {
        // Builds a multi-line key/value description of the current provider, used in the unbind
        // failure report and extended by subclasses.
        return "placementId: " + getProvider().getPlacementId()
                + "\ntitle: " + getProvider().getTitle()
                + "\nbody: " + getProvider().getDescription()
                + "\niconUrl" + getProvider().getIconUrl()
                + "\nbuttonColorRes: " + getProvider().getCtaColor()
                + "\ntrackLink: " + getProvider().getTrackLink()
                + "\nexternId: " + getProvider().getExternId()
                + "\nrating: " + getProvider().getRating()
                + "\ndelayTimeout: " + getProvider().getDelayTimeout()
                + "\nurlScheme: " + getProvider().getUrlScheme();
    }

    @Override
    public void clearHolder() {
        // Removes the internal view's click listener so the reused view no longer calls into this
        // binder. If the holder or view is missing, a failure is reported instead, and the base
        // clearing runs in both cases.
        if (getHolder() != null && getHolder().internalView != null) {
            getHolder().internalView.setOnClickListener(null);
        } else {
            reportUnbindFailure();
        }
        super.clearHolder();
    }

    /**
     * Reports a failed unbind with details of the banner and its provider.
     */
    private void reportUnbindFailure() {
        // The cause names the first check that failed: a null holder first, otherwise the missing
        // view.
        String cause = getHolder() == null ? "getHolder() is null" :
                "getHolder().itemViewBaseWrapped is null";

        // The report carries the banner's asserter string and the provider description from
        // getAdTag.
        Assertions.createFor(getContext(), "PubNativeBannerBinder asserter")
                .fail("Fail in unbindBannerHolder: " + cause, Descriptions.combine(
                        Descriptions.text("Target banner " + getBanner().toStringForAsserter()),
                        Descriptions.text("Current provider " + getAdTag())));
    }

    /**
     * Registers an AvatarHolder stylist that takes the provider's icon URL as its avatar text.
     */
    void setupAvatarStylist() {
        getStylistPipeline().registerStylist(BannersAdapterOld.AvatarHolder.class,
                AvatarBannerStylist.create(getBanner())
                        .setAvatarText(getBanner().getCurrentProvider().getIconUrl()));
    }

    public void fillHolderContent() {
        BannersAdapterOld.BaseBannerHolder holder = getHolder();
        // Registers the stylist and content providers on the first call only; later calls reuse
        // them.
        ensureBindingSetup();
        reportBadAdView("PubNative", getProvider().getPlacementId());
        // For the new big holder, a null or empty image URL is a load failure. The check comes
        // after setup, so providers are registered even when binding stops here.
        if (getHolder() instanceof NewRbServerBigBannerHolder && (getProvider().getImageUrl() == null
                || getProvider().getImageUrl().isEmpty())) {
            loadCompleteListener.onAdLoadFailed();
            return;
        }
        // The internal and CTA views are enabled only while the binder reports itself visible.
        holder.internalView.setEnabled(isVisible());
        holder.ctaView.setEnabled(isVisible());
        AdsProvider provider = getBanner().getCurrentProvider();
        // A hidden CTA uses INVISIBLE rather than GONE, so the install view keeps its layout
        // space; a null provider also hides it.
        int visibility = provider != null && provider.isCtaVisible() ? View.VISIBLE : View.INVISIBLE;
        holder.installView.setVisibility(visibility);
        // The law-info view is only switched on here, when it exists and the provider has a
        // non-empty disclaimer description; this method never hides it.
        if (provider != null && holder.lawInfoView != null
                && provider.getDisclaimerDescription() != null && !provider.getDisclaimerDescription().isEmpty()) {
            holder.lawInfoView.setVisibility(View.VISIBLE);
        }
        // The loading state ends before the visibility notice, which uses the stored holder.
        holder.onLoadFinished();
        notifyBannerVisible(getHolder());
    }

    private void ensureBindingSetup() {
        if (!bindingInitialized) {
            setupAvatarStylist();
            setupContentProviders();
            bindingInitialized = true;
        }
    }

    /**
     * The ad-choices badge is attached only when at least one action exists, so the dialog always
     * has choices. A StaticBannerHolder gets its content and then its ad label from one
     * registration, as the pipeline keeps one provider per holder class.
     */
    void setupContentProviders() {
        // One click listener instance is shared by every holder type registered below.
        PubNativeOnClickListener onClickListener = new PubNativeOnClickListener();
        AdChoicesExtras adChoicesExtras = getProvider().getAdChoices();
        if (adChoicesExtras != null && !adChoicesExtras.getOptions().isEmpty()) {
            getHolder().setAdChoices(getProvider().getAdChoices(), new SingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    showAdChoicesDialog();
                }
            });
        }
        PbNativeBannerContentProvider contentProvider = PbNativeBannerContentProvider.create(getBanner())
                .setCtaFallbackTitle(getContext().getString(R.string.install)).setClickListener(onClickListener);
        BannerWithAdLabelContentProvider labelProvider = BannerWithAdLabelContentProvider.create()
                .setLabelRes(getAdvertisingStringRes());
        // Each holder class gets its own provider. The two big-holder providers read
        // getCurrentProvider once, here, and keep that provider.
        getContentProviderPipeline()
                .addProvider(AvatarHolderNew.class,
                        new AvatarBannerContentProviderNew(getBanner(), getContext().getString(R.string.install), onClickListener))
                .addProvider(BannersAdapterOld.StaticBannerHolder.class, holder -> {
                    contentProvider.provide(holder);
                    labelProvider.provide(holder);
                })
                .addProvider(BannersAdapterOld.AvatarHolder.class, new PbNativeAvatarBannerContentProvider(onClickListener))
                .addProvider(RbServerBigBannerHolder.class,
                        new BigRbServerBannerContentProvider<RbServerBigBannerHolder>(getBanner().getCurrentProvider()))
                .addProvider(NewRbServerBigBannerHolder.class,
                        new NewBigRbServerBannerContentProvider<NewRbServerBigBannerHolder>(getBanner().getCurrentProvider()));
    }

    @Nullable
    Activity getActivity() {
        // Null once the Activity is collected or if none was given.
        return activityRef.get();
    }

    /**
     * Shows nothing when the Activity is gone or the provider has no ad-choices extras. Otherwise
     * the option names, in list order, fill a dialog whose chosen index goes to
     * handleAdChoicesAction.
     */
    void showAdChoicesDialog() {
        Activity activity = getActivity();
        AdChoicesExtras adChoicesExtras = getProvider().getAdChoices();
        if (activity != null && adChoicesExtras != null) {
            List<AdChoicesAction> adChoicesActions = adChoicesExtras.getOptions();
            List<String> names = new ArrayList<>();
            for (AdChoicesAction action : adChoicesActions) {
                names.add(action.getName());
            }
            new AdChoicesDialog(activity, names, true,
                    which -> handleAdChoicesAction(adChoicesActions, adChoicesExtras, activity, which))
                        .show();
        }
    }

    void openProviderLink(AdsProvider provider, String link) {
        // For NATIVE, builds a link tracker for the link with the provider's extern id. For
        // NATIVE_WEB, resolves the link through Navigator and observes the pending action on the
        // main thread with an executor bound to the application context. Any other banner type
        // does nothing.
        if (provider.getBannerType() == AdsProvider.BannerType.NATIVE) {
            CommonDataManager.from(getContext()).getAdsManager()
                    .createLinkTracker(link)
                    .withLink(provider.getExternId());
        } else if (provider.getBannerType() == AdsProvider.BannerType.NATIVE_WEB) {
            Context context = getContext();
            AppContextExecutor executor = new AppContextExecutor(context.getApplicationContext());
            Locator.locate(context, Navigator.class).navigate(link)
                    .observe(Schedulers.mainThread(), new PendingActionObserver(executor));
        }
    }

    /**
     * Handles banner taps. A non-empty deep link wins over the track link, and the click is
     * reported to the holder's click listener as a TrackAction of the matching type before the
     * link opens. Example: an empty deep link with a track link set gives ON_BANNER_CLICK and
     * opens the track link; with neither link nothing happens.
     */
    class PubNativeOnClickListener extends SingleClickListener {
        @Override
        public void onSingleClick(View v) {
            final BannersAdapterOld.BannerHolder bannerHolder = getHolder();
            // A null holder or a null current provider makes the tap do nothing.
            if (bannerHolder != null) {
                AdsProvider currentProvider = getBanner().getCurrentProvider();
                if (currentProvider != null) {
                    if (!TextUtils.isEmpty(currentProvider.getDeepLink())) {
                        TrackAction action = new TrackAction(getBanner().getCurrentProvider(),
                                ActionType.ON_BANNER_DEEP_LINK_CLICK);
                        bannerHolder.clickListener.onItemClick(bannerHolder, action);
                        openProviderLink(currentProvider, currentProvider.getDeepLink());
                    } else if (!TextUtils.isEmpty(currentProvider.getTrackLink())) {
                        TrackAction action = new TrackAction(getBanner().getCurrentProvider(),
                                ActionType.ON_BANNER_CLICK);
                        bannerHolder.clickListener.onItemClick(bannerHolder, action);
                        openProviderLink(currentProvider, currentProvider.getTrackLink());
                    }

                }
            }
        }
    }

    @Override
    protected MissingFieldsInfo createMissingFieldsInfo() {
        // Each of the four fields is recorded on the builder and checked into missingFields, and
        // the sorted list becomes the error message.
        MissingFieldsInfo builder = new MissingFieldsInfo();
        List<String> missingFields = new ArrayList<>();
        builder.addMissingField("title", !addIfMissing(missingFields, getProvider().getTitle(), "title"));
        builder.addMissingField("description", !addIfMissing(missingFields, getProvider().getDescription(), "description"));
        builder.addMissingField("iconUrl", !addIfMissing(missingFields, getProvider().getIconUrl(), "iconUrl"));
        // Like the other three fields, trackLink is recorded with negation.
        builder.addMissingField("trackLink", !addIfMissing(missingFields, getProvider().getTrackLink(), "trackLink"));
        // Sorting makes the message independent of check order: entries "title" and "iconUrl" join
        // as "iconUrl,title".
        Collections.sort(missingFields);
        builder.setErrorMessage(TextUtils.join(",", missingFields));
        return builder;
    }
}
