/*
 * Base binder for banners loaded from an external ad provider. It guards against repeat load
 * requests, times the load, and arms a timeout on a Handler that reports an error if the load does
 * not finish. Subclasses start the flow with scheduleTimeout and requestLoad, implement doLoad,
 * and finish with onLoadSuccess or reportError, which notify the OnAdLoadCompleteListener only
 * while a holder is bound. Clearing the holder cancels the pending timeout. Whether the provider
 * is Google decides visibility reporting, whether the banner may be shown and the selectable
 * background.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ExternalProviderBannerBinder")
public abstract class ExternalProviderBannerBinder<T extends BannersAdapterOld.BannerHolder> extends AbstractBannerBinder<T> {

    private static final Log LOG = Log.getLog(ExternalProviderBannerBinder.class);
    /**
     * Set only by requestLoad and never reset, so each binder loads at most once.
     */
    private boolean adRequested;
    private boolean timedOut;
    /**
     * Both times stay at -1 until set, so getLoadTimeText is meaningful only after requestLoad and
     * markLoadEnd have run.
     */
    private long loadStartTime = -1;
    private long loadEndTime = -1;
    private final LoadAdsTimeFormatter timeFormatter = new LoadAdsTimeFormatter();
    private final Runnable timeoutRunnable;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the binder, so
     * that thread must have a Looper and the timeout runs there.
     */
    private final Handler handler = new Handler();
    private OnAdLoadCompleteListener listener;

    protected ExternalProviderBannerBinder(@NotNull Context context, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type locationType, OnAdLoadCompleteListener listener, @NotNull OnBannerVisibleListener bannerVisibleListener) {
        super(context, banner, locationType, bannerVisibleListener);
        this.listener = listener;
        timeoutRunnable = new ExternalBinderRunnable(this);
    }


    /**
     * Public static entry point that runs the private timeout handling for the given binder.
     */
    public static void handleTimeout(ExternalProviderBannerBinder binder) {
        binder.onTimeout();
    }

    private void clearListener() {
        listener = null;
    }

    /**
     * A timeout with no holder bound is ignored entirely and leaves timedOut false.
     */
    private void onTimeout() {
        if (getHolder() != null) {
            markTimedOut();
            reportError("timeout");
        }
    }

    @Override
    public void onBannerBound(BannersAdapterOld.BannerHolder holder) {
        if (isGoogleProvider()) {
            notifyBannerVisible(holder);
        }
    }

    @Override
    public boolean canShowBanner() {
        return isGoogleProvider();
    }

    @Override
    public void clearHolder() {
        cancelTimeout();
        super.clearHolder();
    }

    protected abstract boolean isGoogleProvider();

    /**
     * The flag is set before doLoad, so a nested or repeated call returns at once. A fresh
     * tracking UUID is created on the banner after each accepted load.
     */
    protected final void requestLoad() {
        LOG.d("load ad requested");
        if (adRequested)
            return;
        adRequested = true;
        loadStartTime = System.currentTimeMillis();
        LOG.d("load ad applied");
        doLoad();
        getBanner().newTrackingUUID();
    }

    protected abstract void doLoad();

    protected boolean isLoadRequested() {
        return adRequested;
    }

    protected void markLoadEnd() {
        loadEndTime = System.currentTimeMillis();
    }

    public void markTimedOut() {
        timedOut = true;
    }

    protected void onLoadSuccess() {
        markLoadEnd();
        // The listener stays set after a success, unlike in reportError.
        if (getListener() != null && getHolder() != null) {
            getListener().onAdLoaded();
        }
    }

    /**
     * The listener is told at most once, because it is cleared after the first failure reported
     * while a holder is bound. The analytics error is sent on every call, whether or not a holder
     * is bound.
     */
    protected void reportError(String reason) {
        if (getListener() != null && getHolder() != null) {
            getListener().onAdLoadFailed();
            clearListener();
        }
        MailAppDependencies.analytics(getContext()).badAdBindError(reason);
    }

    @Nullable
    OnAdLoadCompleteListener getListener() {
        return listener;
    }

    /**
     * For example, a start of 1000 and an end of 1450 give a 450 ms duration to format. If
     * markLoadEnd never ran, the -1 end makes the difference negative.
     */
    protected String getLoadTimeText() {
        return timeFormatter.formatDuration(loadEndTime - loadStartTime);
    }

    /**
     * The delay comes from the provider's timeout setting, and cancelTimeout removes the posted
     * runnable.
     */
    protected void scheduleTimeout() {
        handler.postDelayed(timeoutRunnable, getProvider().getDelayTimeout());
    }

    protected void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    @Override
    protected int getSelectableBackgroundRes() {
        return isGoogleProvider() ? R.drawable.google_banner_list_item_bg : super.getSelectableBackgroundRes();
    }
}
