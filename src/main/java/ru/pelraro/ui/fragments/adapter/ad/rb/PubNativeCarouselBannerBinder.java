/*
 * Specializes the PubNative binder for a carousel banner whose cards each carry their own links.
 * It replaces the parent's content-provider registration with one that wires a carousel provider
 * to card, disclaimer and close listeners. Each of these inner listeners reads the binder's
 * current holder and banner at click time. The provider description gains disclaimer, label and
 * age fields. The load-complete listener is kept here as well because the parent's copy is private
 * and the carousel provider needs it.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.utils.CastUtils;

public class PubNativeCarouselBannerBinder extends PubNativeBannerBinder {
    private OnAdLoadCompleteListener loadCompleteListener;

    /**
     * The listener parameters come in the opposite order to the parent constructor, which takes
     * visibleListener before loadCompleteListener.
     */
    public PubNativeCarouselBannerBinder(@NotNull Context context, @Nullable Activity activity,
                                         @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                         @NotNull OnAdLoadCompleteListener loadCompleteListener,
                                         @NotNull OnBannerVisibleListener visibleListener) {
        super(context, activity, banner, type, visibleListener, loadCompleteListener);
        this.loadCompleteListener = loadCompleteListener;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    protected String getAdTag() {
        // Appends the disclaimer title and description, the advertising label and the age
        // restrictions to the parent's description.
        return new StringBuilder(super.getAdTag())
                .append("\ndisclaimerTitle: ").append(getProvider().getDisclaimerTitle())
                .append("\ndisclaimerDescription: ").append(getProvider().getDisclaimerDescription())
                .append("\nadvertisingLabel:").append(getProvider().getAdvertisingLabel())
                .append("\nageRestrictions: ").append(getProvider().getAgeRestrictions())
                .toString();
    }

    @Override
    void setupContentProviders() {
        // Runs instead of the parent's registration, with no super call, so no ad-choices badge,
        // ad label or big-holder providers are set up; only the three holder classes below are
        // handled. The parent's one-time setup still registers the avatar stylist.
        PubNativeOnClickListener onClickListener = new PubNativeOnClickListener();
        OnCarouselCardItemClickListener cardItemListener = new OnCarouselCardItemClickListener();
        OnDisclaimerButtonClickListener disclaimerButtonListener = new OnDisclaimerButtonClickListener();
        OnCloseButtonClickListener closeButtonListener = new OnCloseButtonClickListener();
        getContentProviderPipeline()
                .addProvider(
                        BannersAdapterOld.StaticBannerHolder.class,
                        PbNativeBannerContentProvider.create(getBanner())
                                .setClickListener(onClickListener)
                )
                .addProvider(
                        BannersAdapterOld.AvatarHolder.class,
                        new PbNativeAvatarBannerContentProvider(onClickListener)
                )
                .addProvider(
                        RbServerCarouselBannerHolder.class,
                        RbCarouselBannerContentProvider.create(getContext(), getBanner(), loadCompleteListener)
                                .withCardClickListener(cardItemListener)
                                .withDisclaimerClickListener(disclaimerButtonListener)
                                .withCloseClickListener(closeButtonListener)
                );
    }

    /**
     * A close tap notifies the lifecycle controller with onBannerAttached for this banner; without
     * a holder nothing happens.
     */
    private class OnCloseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BannersAdapterOld.BannerHolder bannerHolder = getHolder();
            if (bannerHolder != null) {
                bannerHolder.getLifecycleController().onBannerAttached(getBanner());
            }
        }
    }

    /**
     * On a disclaimer tap, the click analytics event is sent whenever a holder and provider exist,
     * even if the description is empty. The disclaimer panel opens only for a non-empty
     * description.
     */
    private class OnDisclaimerButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            BannersAdapterOld.BannerHolder bannerHolder = getHolder();
            if (bannerHolder != null) {
                AdsProvider currentProvider = getBanner().getCurrentProvider();
                if (currentProvider != null) {
                    String description = currentProvider.getDisclaimerDescription();
                    MailAppDependencies.analytics(getContext())
                            .sendOnDisclaimerClickAnalyticEvent();
                    if (!TextUtils.isEmpty(description)) {
                        showDisclaimer(description);
                    }
                }
            }
        }

        /**
         * Casts the stored holder to the carousel holder class, sends the open-dialog event, then
         * fills and shows the holder's inline disclaimer view.
         */
        private void showDisclaimer(String description) {
            RbServerCarouselBannerHolder bannerHolder = CastUtils.checkedCastTo(getHolder(),
                    RbServerCarouselBannerHolder.class);
            MailAppDependencies.analytics(getContext())
                    .sendOpenDisclaimerDialogViewAnalyticEvent();
            bannerHolder.disclaimerDescription.setText(description);
            bannerHolder.disclaimerDialogView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the banner tap rule per card: the card's deep link wins over its track link. The
     * TrackAction is built from the card with card action types, and the link is opened according
     * to the card's own provider type.
     */
    private class OnCarouselCardItemClickListener implements OnItemClickListener<AdsCard> {

        @Override
        public void onItemClick(AdsCard item, View view) {
            final BannersAdapterOld.BannerHolder bannerHolder = getHolder();
            if (bannerHolder != null) {
                if (!TextUtils.isEmpty(item.getDeepLink())) {
                    TrackAction action = new TrackAction(item, ActionType.ON_CARD_DEEP_LINK_CLICK);
                    bannerHolder.clickListener.onItemClick(bannerHolder, action);
                    openProviderLink(item.getAdsProvider(), item.getDeepLink());
                } else if (!TextUtils.isEmpty(item.getTrackLink())) {
                    TrackAction action = new TrackAction(item, ActionType.ON_CARD_CLICK);
                    bannerHolder.clickListener.onItemClick(bannerHolder, action);
                    openProviderLink(item.getAdsProvider(), item.getTrackLink());
                }
            }
        }
    }
}
