/*
 * Keeps push registration in step with whether the push transport can be used. update checks
 * availability through the transport's push kit wrapper. When push is unavailable it unregisters a
 * registered transport and may show a recovery notification. When push is available it registers
 * if not yet registered or if the app was upgraded, but only when at least one account exists.
 * Each run ends by recording availability in PushHistory, which the next run reads to decide
 * whether to alert.
 */
package ru.pelraro.util.push.updater;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.PushMessagesTransport;

@LogConfig(logTag = "DefaultPushUpdater", logLevel = Level.D)
public class DefaultPushUpdater implements PushUpdater {

    private static final Log LOG = Log.getLog(DefaultPushUpdater.class);

    @NonNull
    private final Context mContext;
    private final PushHistory mPushHistory;
    @NonNull
    private final PushMessagesTransport mPushTransport;


    public DefaultPushUpdater(@NonNull Context context, @NonNull PushMessagesTransport pushMessagesTransport, @NonNull PushHistory pushHistory) {
        mContext = context;
        mPushHistory = pushHistory;
        mPushTransport = pushMessagesTransport;
    }

    @Override
    public void update() {
        LOG.d("Start update");
        // Read once, so the same flag both forces re-registration and picks the analytics label
        // below.
        boolean updated = isAppUpgraded();
        final AvailabilityCheckResult availabilityCheckResult = mPushTransport.getPushKitWrapper().checkForAvailability();
        if (!availabilityCheckResult.isAvailable()) {
            LOG.d("Push transport not available");
            if (isRegistered()) {
                mPushTransport.unregister();
            }
            showUserAlertIfWeShould(availabilityCheckResult);
        } else if ((!isRegistered() || updated) && hasActiveAccounts()) {
            if (mPushTransport.register()) {
                LOG.d("Push transport is available");
                // Analytics is sent only when register returns true. The label is "app_update" if
                // the upgrade flag was set, else "updater".
                MailAppDependencies.analytics(mContext).onRegisteredAfterAppUpgrade(updated ? "app_update" : "updater");
            }
        }
        // Stored after showUserAlertIfWeShould has run, so the alert check sees the previous run's
        // state, not this one.
        mPushHistory.storeCurrentState(availabilityCheckResult.isAvailable());
    }

    private void showUserAlertIfWeShould(AvailabilityCheckResult availabilityCheckResult) {
        // An alert is allowed on the first run or right after a run where push was available.
        // Example: two unavailable runs in a row with an earlier available record give one alert
        // on the first run, then none, because the history then says unavailable.
        final boolean mayShowErrorAlert = !mPushHistory.hasRecord() || mPushHistory.wasAvailableLastTime();
        if (mayShowErrorAlert && availabilityCheckResult.isUserRecoverable()) {
            availabilityCheckResult.showUserRecoveryNotification(mContext);
        }
    }

    protected boolean hasActiveAccounts() {
        return Authenticator.getAccountManagerWrapper(mContext.getApplicationContext()).getAccounts().length > 0;
    }

    protected boolean isAppUpgraded() {
        // The cast requires the application context to be a MailApplication, otherwise it throws
        // ClassCastException.
        return ((MailApplication) mContext.getApplicationContext()).getAppUpgraded();
    }

    protected boolean isRegistered() {
        return mPushTransport.isRegistered();
    }

    /**
     * Asks the transport's availability checker, which is a different source from the push kit
     * wrapper that update consults.
     */
    protected boolean isResultAvailable() {
        return mPushTransport.getAvailabilityChecker().checkForAvailability().isAvailable();
    }

    /**
     * Last-known availability kept between update runs: hasRecord is false until storeCurrentState
     * has been called at least once.
     */
    public interface PushHistory {
        boolean hasRecord();

        boolean wasAvailableLastTime();

        void storeCurrentState(boolean pushKitAvailable);
    }
}
