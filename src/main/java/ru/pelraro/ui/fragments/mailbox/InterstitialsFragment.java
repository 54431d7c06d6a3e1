/*
 * Runs one interstitial ad as a view-less fragment driven by a small state machine: setStatus
 * records a status and at once runs that status's impl, which may chain into further statuses in
 * the same call. onCreate enters LOADING_DATA, which asks the ad repository for content and arms
 * an overall deadline; a loaded Interstitial then moves to LOADING_ADS, which walks its providers
 * and builds one binder per provider. Binder callbacks move the fragment to READY, back to
 * LOADING_ADS for the next provider, or to RETURN, and showing happens from READY either
 * automatically or through markResumed and tryShow. Both timers run on a main-thread Handler and
 * lead to FAILED, which cancels the binder and, in show-immediately mode, hands control back to
 * the host through OnResumeAppListener.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Arrays;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.adapter.ad.InterstitialsBinder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InterstitialsFragment")
@AndroidEntryPoint
public class InterstitialsFragment extends Hilt_InterstitialsFragment implements OnInterstitialLoadListener, AdsManager.AdsLoadListener {

    private static final Log log = Log.getLog(InterstitialsFragment.class);

    /**
     * Each constant's impl runs when that status is entered; transitions call setStatus
     * recursively, so a chain such as LOADING_ADS to FAILED to RETURN finishes inside one call.
     */
    enum InterstitialShowStatus {
        EMPTY {
            @Override
            void impl(InterstitialsFragment fragment) {
                //do nothing;
            }
        },
        LOADING_DATA {
            @Override
            void impl(InterstitialsFragment fragment) {
                log.d("loading data from DB");
                Bundle arguments = fragment.getArguments();
                // start_time was stamped in newInstance, so the interstitial's own timeout is
                // measured from when the show was requested.
                fragment.startTime = arguments.getLong("start_time");
                fragment.loadData();
            }
        },
        LOADING_ADS {
            @Override
            void impl(InterstitialsFragment fragment) {
                Interstitial interstitial = fragment.interstitial;
                if (interstitial != null) {
                    // When moveToNext reports false the fragment goes to FAILED without creating a
                    // binder; the provider list is logged either way.
                    boolean movedToNext = interstitial.moveToNext();
                    log.d("moveToNext : " + movedToNext);
                    Object[] array = interstitial.getProviders().toArray();
                    log.d("Providers : " + Arrays.toString(array));
                    if (movedToNext) {
                        fragment.createBinder(interstitial);
                    } else {
                        fragment.setStatus(FAILED);
                    }
                } else {
                    fragment.setStatus(FAILED);
                }
            }
        },
        READY {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Without load_immediately READY just waits for tryShow; with it, nothing happens
                // until markResumed has run, and once resumed the ad is shown only if time remains
                // and the activity is resumed, otherwise FAILED.
                if (fragment.getArguments().getBoolean("load_immediately")) {
                    if (fragment.isMarkedResumed()) {
                        if (fragment.hasTimeRemaining() && isInForeground(fragment.getActivity())) {
                            fragment.setStatus(SHOWN);
                        } else {
                            fragment.setStatus(FAILED);
                        }
                    }
                }
            }

            // Asks the application's lifecycle handler whether the activity is resumed; a null
            // activity, as after detach, counts as not in the foreground.
            private boolean isInForeground(@Nullable Activity activity) {
                if (activity != null) {
                    MailApplication mailApplication = (MailApplication) activity.getApplication();
                    return mailApplication.getLifecycleHandler().isActivityResumed(activity);
                } else {
                    return false;
                }
            }
        },
        SHOWN {
            @Override
            void impl(InterstitialsFragment fragment) {
                // binder is set here because SHOWN is entered only from READY, and READY is set
                // only by the binder callback onInterstitialReady.
                fragment.binder.show();
            }
        },
        FAILED {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Clears both timers and cancels any binder; without load_immediately the fragment
                // stays FAILED, so a later tryShow returns false.
                fragment.removeTimeouts();
                if (fragment.binder != null) {
                    fragment.binder.cancel();
                }
                if (fragment.getArguments().getBoolean("load_immediately")) {
                    fragment.setStatus(RETURN);
                }
            }
        },
        RETURN {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Hands control back to the host activity captured in onAttach.
                fragment.resumeListener.onReturnToApp();
            }
        };

        abstract void impl(InterstitialsFragment fragment);
    }

    public interface OnResumeAppListener {
        void onReturnToApp();
    }

    /**
     * Main-looper handler, so timeout tasks run on the UI thread, the same thread as lifecycle
     * callbacks and status changes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NotNull
    private OnResumeAppListener resumeListener;
    private InterstitialsBinder binder;
    private InterstitialShowStatus status = InterstitialShowStatus.EMPTY;
    @Nullable private Interstitial interstitial;
    private long startTime;
    private boolean resumed;
    /**
     * Overall load deadline in milliseconds; onCreate replaces this default with the value
     * newInstance stored.
     */
    private int loadTimeout = 15_000;

    /**
     * Per-provider deadline: cancels the current binder and reports failure, which re-enters
     * LOADING_ADS to try the next provider.
     */
    private final Runnable bindTimeoutTask = new Runnable() {
        @Override
        public void run() {
            log.d("mBinder.cancel()");
            binder.cancel();
            onInterstitialFailed();
        }
    };

    /**
     * Overall deadline: first posted with loadTimeout in loadData, then re-posted in onDataLoaded
     * with the interstitial's remaining time.
     */
    private final Runnable resumeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            log.d("change status to FAILED on ResumeTimeout task");
            setStatus(InterstitialShowStatus.FAILED);
        }
    };

    @Inject
    ConsentManager consentManager;

    /**
     * Adds the fragment under the tag "INTERSTITIAL" only when isInterstitialAllowed passes; the
     * load timeout comes from the ad location.
     */
    public static void show(BaseMailActivity activity, InterstitialAdvertisingContentInfo info, boolean showImmediately) {
        if (isInterstitialAllowed(activity)) {
            activity.addFragment(newInstance(info, showImmediately, getTimeoutForLocation(info.getLocation())), "INTERSTITIAL");
        }
    }

    /**
     * The field is set before impl runs, so after a chain of nested transitions status holds the
     * last one entered.
     */
    private void setStatus(@NotNull InterstitialShowStatus status) {
        log.d("change status to " + status);
        this.status = status;
        status.impl(this);
    }

    /**
     * Returns 0 before any interstitial is loaded, Integer.MAX_VALUE when its timeout is zero or
     * negative, else startTime plus timeout minus now; for example startTime 1000, timeout 5000
     * and now 4000 give 2000 ms, while now 7000 gives -1000 and hasTimeRemaining turns false.
     */
    private long computeTimeRemaining() {
        if (interstitial == null) {
            log.d("mInterstitial == null");
            return 0L;
        } else if (interstitial.getTimeout() <= 0L) {
            log.d("mInterstitial.getTimeout() <= 0");
            return Integer.MAX_VALUE;
        } else {
            log.d("mTotalLoadTime = " + startTime);
            log.d("mInterstitial.getTimeout() = " + interstitial.getTimeout());
            long timeMillis = System.currentTimeMillis();
            log.d("timeMillis = " + timeMillis);
            long timeRemaining = startTime + interstitial.getTimeout() - timeMillis;
            log.d("else result = " + timeRemaining);
            return timeRemaining;
        }
    }

    /**
     * Splash placements get 5000 ms; any other type, or a null location or type, gets 15000 ms.
     */
    private static int getTimeoutForLocation(AdLocation location) {
        if (location == null || location.getType() == null) {
            return 15_000;
        }
        switch (location.getType()) {
            case SPLASH:
                return 5_000;
            default:
                return 15_000;
        }
    }

    /**
     * Static so it can run before the fragment exists, hence ConsentManager.getInstance rather
     * than the injected field; all three checks must pass.
     */
    public static boolean isInterstitialAllowed(Context context) {
        return BuildVariantHelper.isAdsAvailable() && BaseSettingsActivity.isAdvertisingEnabled(context) && ConsentManager.getInstance(context).isConsentInitialized();
    }

    private boolean isMarkedResumed() {
        return resumed;
    }

    /**
     * Requests ads only while advertising is enabled and consent is initialized, but arms the
     * overall deadline regardless, so a skipped request ends in FAILED after loadTimeout; results
     * come back through onLoaded or onError.
     */
    private void loadData() {
        if (BaseSettingsActivity.isAdvertisingEnabled(requireContext()) && consentManager.isConsentInitialized()) {
            Bundle arguments = getArguments();
            InterstitialAdvertisingContentInfo serializable = (InterstitialAdvertisingContentInfo) arguments.getSerializable("interstitial_params");
            final MailApplication app = (MailApplication) getActivity().getApplication();
            app.getDataManager().getAdsManager().getAdRepositoryImpl().loadAds(serializable, this);
        }

        postTimeout(resumeTimeoutTask, loadTimeout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The timeout is read before LOADING_DATA starts because loadData posts the deadline with
        // it; consentManager must already be injected here since loadData reads it.
        loadTimeout = arguments.getInt("load_timeout");
        setStatus(InterstitialShowStatus.LOADING_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is created; the ad itself is displayed through binder.show().
        return null;
    }

    @NotNull
    public static InterstitialsFragment newInstance(InterstitialAdvertisingContentInfo info, boolean showImmediately, int timeout) {
        InterstitialsFragment fragment = new InterstitialsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("interstitial_params", info);
        bundle.putBoolean("load_immediately", showImmediately);
        bundle.putLong("start_time", System.currentTimeMillis());
        bundle.putInt("load_timeout", timeout);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the overall deadline with the interstitial's remaining time, computed a second time
     * after the check; if none remains it cancels the timers and goes straight to RETURN without
     * passing through FAILED.
     */
    private void onDataLoaded(Interstitial interstitial) {
        this.interstitial = interstitial;
        if (hasTimeRemaining()) {
            long result = computeTimeRemaining();
            log.d("onDataLoadedOk, timeRemains : " + result);
            postTimeout(resumeTimeoutTask, result);
            setStatus(InterstitialShowStatus.LOADING_ADS);
        } else {
            removeTimeouts();
            setStatus(InterstitialShowStatus.RETURN);
        }
    }

    @Override
    public void onError() {
        // Repository errors count only while data is still loading; later ones leave the status
        // alone.
        if(status == InterstitialShowStatus.LOADING_DATA) {
            setStatus(InterstitialShowStatus.FAILED);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // resumeListener stays unset when the host does not implement OnResumeAppListener.
        if (context instanceof OnResumeAppListener) {
            resumeListener = (OnResumeAppListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops pending timers so neither fires after the fragment has left its activity.
        removeTimeouts();
    }

    private void postTimeout(Runnable runnable, long timeout) {
        log.d("postTimeout " + timeout);
        // Removing first keeps at most one pending copy of each task, so re-posting moves the
        // deadline instead of adding a second one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, timeout);
    }

    private void removeTimeouts() {
        log.d("remove timeout callbacks");
        handler.removeCallbacks(bindTimeoutTask);
        handler.removeCallbacks(resumeTimeoutTask);
    }

    @Override
    public void onInterstitialFailed() {
        // Also reached from bindTimeoutTask; the overall deadline keeps running while the next
        // provider is tried.
        handler.removeCallbacks(bindTimeoutTask);
        setStatus(InterstitialShowStatus.LOADING_ADS);
    }

    /**
     * Needs a current provider, an attached context and time left, otherwise it goes to RETURN
     * directly. The binder comes from the provider type's factory with this fragment as its
     * listener, and a positive delay timeout arms the per-provider timer; zero or less sets no
     * per-provider limit.
     */
    private void createBinder(@NotNull Interstitial interstitial) {
        AdsProvider provider = interstitial.getCurrent();
        Context context = getContext();
        if (provider != null && context != null && hasTimeRemaining()) {
            log.d("Create interstitial binder");
            binder = provider.getType().getBinderFactory()
                    .createInterstitialsBinder(getActivity(), interstitial, this);
            binder.load();
            if (provider.getDelayTimeout() > 0) {
                postTimeout(bindTimeoutTask, provider.getDelayTimeout());
            }
        } else {
            setStatus(InterstitialShowStatus.RETURN);
        }
    }

    @Override
    public void onLoaded(AdvertisingContent content) {
        // Content arriving in any other status, or content that is not an Interstitial, is
        // ignored.
        if (status == InterstitialShowStatus.LOADING_DATA && content instanceof Interstitial) {
            onDataLoaded((Interstitial) content);
        }
    }

    private boolean hasTimeRemaining() {
        return computeTimeRemaining() > 0;
    }

    // binder callback: the interstitial is ready to be shown
    @Override
    public void onInterstitialReady() {
        // Both timers are cleared on readiness, so no deadline can fail the ad while it waits in
        // READY.
        removeTimeouts();
        setStatus(InterstitialShowStatus.READY);
    }

    /**
     * The flag is never cleared in this class; if the ad is already READY it is shown at once,
     * without the time and foreground checks that READY.impl makes.
     */
    public void markResumed() {
        resumed = true;
        if (status == InterstitialShowStatus.READY) {
            // try show (maybe delayed by Resume)
            setStatus(InterstitialShowStatus.SHOWN);
        }
    }

    /**
     * Returns true only when the ad was READY and has now been shown; any other status is left
     * unchanged.
     */
    public boolean tryShow() {
        if (status == InterstitialShowStatus.READY) {
            setStatus(InterstitialShowStatus.SHOWN);
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialClosed() {
        // Closing the ad always hands control back through RETURN.
        setStatus(InterstitialShowStatus.RETURN);
    }
}
