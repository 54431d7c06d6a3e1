/*
 * Arbitrates one banner slot across several ad providers. It builds one child binder for each
 * provider in the banner's list and forwards binding and lifecycle calls to the child of the
 * banner's current provider. It registers itself as load and visibility listener on the children,
 * so their events come back here. A load failure while a holder is attached clears that holder,
 * moves the banner to its next provider and asks the switch listener to rebind. When no provider
 * remains, it reports the failure to the optional load listener and to analytics.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

public class BannerArbiterBinder extends AbstractBannerBinder implements OnAdLoadCompleteListener, OnBannerVisibleListener {

    /**
     * Told after a failed load has moved the banner to another provider, so the owner can rebind
     * the slot with the new child.
     */
    @NotNull
    private final AdsProviderSwitchListener switchListener;

    /**
     * Keyed by the provider objects from the banner's list; providers that are equal share one
     * entry, with the later binder replacing the earlier one.
     */
    private final Map<AdsProvider, AbstractBannerBinder> binders = new HashMap<>();
    /**
     * Optional outer listener set after construction; while it is null, load results are not
     * reported onward.
     */
    private OnAdLoadCompleteListener loadCompleteListener;

    public BannerArbiterBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type, @NotNull AdsProviderSwitchListener switchListener, @NotNull OnBannerVisibleListener listener, boolean setBottomRightAdChoice) {
        super(context, banner, type, listener);
        this.switchListener = switchListener;

        // Must run before advanceToAvailable, which reads this map through getCurrentBinder.
        createBinders(context, activity, banner, type, setBottomRightAdChoice);
        advanceToAvailable(banner);
    }

    /**
     * Returns null when the banner has no current provider or that provider has no child.
     * clearHolder and releaseHolder tolerate this; the other delegating methods require a current
     * child.
     */
    private AbstractBannerBinder getCurrentBinder() {
        return binders.get(getBanner().getCurrentProvider());
    }

    private void notifyAdLoaded() {
        if (loadCompleteListener != null) {
            loadCompleteListener.onAdLoaded();
        }
    }

    private void notifyAdFailed() {
        if (loadCompleteListener != null) {
            loadCompleteListener.onAdLoadFailed();
        }
    }

    private void advanceToAvailable(AdvertisingBanner banner) {
        // If no provider is selected yet, the first moveToNext picks one. From then on the flag
        // records whether the banner still has a provider to test; an already selected provider is
        // tested as it is.
        boolean isLast = banner.getCurrentProvider() == null ? banner.moveToNext() : true;
        // Loops until a child reports its ad ready or moveToNext returns false. Example: providers
        // A, B and C with none selected; if moveToNext lands on A, A is not ready and B is, the
        // loop moves once more and stops at B.
        while (isLast && !getCurrentBinder().isAdReady()) {
            isLast = banner.moveToNext();
        }
    }

    private void createBinders(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type, boolean setBottomRightAdChoice) {
        for (AdsProvider adsProvider : getBanner().getAdsProviders()) {
            AdsProvider.Type providerType = adsProvider.getType();

			AbstractBannerBinder binder;
            if (adsProvider.getBannerType() == AdsProvider.BannerType.PARALLAX) {
                // Parallax children get this arbiter only as their visibility listener, so they
                // send it no load callbacks.
                binder = providerType.getBinderFactory().createParallaxBannerBinder(context, activity, banner, type, this);
            } else {
                // This arbiter is passed as both load and visibility listener, so the child
                // reports back through onAdLoaded, onAdLoadFailed and onBannerVisible.
                binder = providerType.getBinderFactory().createBannerBinder(context, activity, banner, type, this, this);
            }
            if (setBottomRightAdChoice) {
                // Applied to every child, including those not yet current, so a later provider
                // switch keeps the same placement.
                binder.setAdChoicePosition(AdChoicePosition.BOT_RIGHT);
            }

            binders.put(adsProvider, binder);
        }
    }

    @Override
    public void onBannerBound(BannersAdapterOld.BannerHolder holder) {
        getCurrentBinder().onBannerBound(holder);
    }

    @Override
    protected void bindContent() {
        // Visibility is copied to the child before binding, so the child binds in the arbiter's
        // current state.
        getCurrentBinder().setVisible(isVisible());
        getCurrentBinder().bind(getHolder());
    }

    @Override
    public void onBannerHidden() {
        // Hidden events are no longer forwarded once the banner has expired.
        if (!getBanner().isExpired()) {
            getCurrentBinder().onBannerHidden();
        }
    }

    @Override
    protected String getAdTag() {
        return getCurrentBinder().getAdTag();
    }

    @Override
    public void clearHolder() {
        // The child is cleared before the arbiter's own holder, and a missing child is skipped.
        final AbstractBannerBinder binder = getCurrentBinder();
        if (binder != null) {
            binder.clearHolder();
        }
        super.clearHolder();
    }

    @Override
    public void onBannerVisible(BannersAdapterOld.BannerHolder holder) {
        visibleListener.onBannerVisible(holder);
    }

    public void setLoadCompleteListener(OnAdLoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * Reached through a child's callback, since each child holds this arbiter as its load
     * listener.
     */
    @Override
    public void onAdLoaded() {
        // Without a holder there is nothing to rebind, but the outer listener is still told.
        if (getHolder() != null) {
            getCurrentBinder().setVisible(isVisible());
            getCurrentBinder().bind(getHolder());
        }
        notifyAdLoaded();
    }

    @Override
    public boolean isEnabled() {
        return getCurrentBinder().isEnabled();
    }

    @Override
    public void onHolderBound(BannersAdapterOld.BannerHolder holder) {
        super.onHolderBound(holder);
        getCurrentBinder().onHolderBound(holder);
    }

    @Override
    public void releaseHolder() {
        // Reverse of clearHolder's order: the arbiter releases its holder first, then the child.
        super.releaseHolder();
        AbstractBannerBinder binder = getCurrentBinder();
        if (binder != null) {
            binder.releaseHolder();
        }
    }

    @Override
    public boolean canShowBanner() {
        return getCurrentBinder().canShowBanner();
    }

    @Override
    public void onAdLoadFailed() {
        // Failures with no holder attached are ignored: no provider change, no callback and no
        // analytics.
        if (getHolder() != null) {
            // Cleared while the current provider still points at the failing child; after
            // moveToNext, this call would reach the next child instead.
            clearHolder();
            if (getBanner().moveToNext()) {
                // The switch listener does the rebinding; this arbiter does not bind the new child
                // itself.
                switchListener.onSwitchProvider(this);
            } else {
                notifyAdFailed();
                MailAppDependencies.analytics(getContext()).sendCantShowBanner(getBannerPosition());
            }
        }
    }

    public interface AdsProviderSwitchListener {
        void onSwitchProvider(BannerArbiterBinder binder);
    }
}
