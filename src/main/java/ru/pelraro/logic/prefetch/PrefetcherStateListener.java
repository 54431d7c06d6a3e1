/*
 * Turns app events into account sync requests tagged with a prefetch event code, and relays system
 * state to prefetchers. Public methods such as cancel, checkNew or onThreadLoaded build a Bundle,
 * add event-specific extras and call requestSync, which stamps the event's integer code and asks
 * the data manager to sync the current login's account. PrefetcherEvent.fromInt and
 * getEventHandler turn that code back into a handler object. The constructor registers
 * connectivity and battery receivers and a connection-quality listener: network and battery
 * changes are set directly on every prefetcher through PrefetcherManager, while quality changes
 * travel as a sync request.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.BecameActiveEventHandler;
import ru.pelraro.logic.sync.CancelPrefetcherEventHandler;
import ru.pelraro.logic.sync.CheckNewPrefetcherEventHandler;
import ru.pelraro.logic.sync.ConnectionQualityPrefetcherEventHandler;
import ru.pelraro.logic.sync.EmailBodyLoadedPushPrefetcherEventHandler;
import ru.pelraro.logic.sync.FolderChangedPrefetcherEventHandler;
import ru.pelraro.logic.sync.LogoutPrefetcherEventHandler;
import ru.pelraro.logic.sync.ManualSyncPrefetcherEventHandler;
import ru.pelraro.logic.sync.PrefetcherEventHandler;
import ru.pelraro.logic.sync.PushPrefetcherEventHandler;
import ru.pelraro.logic.sync.SnippetsPrefetcherEventHandler;
import ru.pelraro.logic.sync.ThreadPrefetchEventHandler;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.ContextUtil;

@LogConfig(logLevel = Level.D, logTag = "PrefetcherStateListener")
public class PrefetcherStateListener {

    private static final Log logger = Log.getLog(PrefetcherStateListener.class);

    private final CommonDataManager dataManager;
    private final Context context;
    private final Handler handler;

    private final ChangeableNetworkState networkState;
    private final ChangeableBatteryState batteryState;
    private final ChangeConnectionQualityListener connectionQualityListener;

    public PrefetcherStateListener(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        context = dataManager.getApplicationContext();
        // Main-looper handler used only to delay and coalesce battery notifications.
        handler = new Handler(Looper.getMainLooper());
        networkState = new ChangeableNetworkState(context);
        batteryState = new ChangeableBatteryState();
        connectionQualityListener = new ChangeConnectionQualityListener();
        // Registration is the last step, so the handler and receiver fields already exist when
        // callbacks start; ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver
        // can be called soon after registering.
        registerReceivers();
    }

    private Bundle newBundle() {
        return new Bundle();
    }

    private ConnectionClassManager getConnectionClassManager() {
        return Locator.from(context).locate(ConnectionClassManager.class);
    }

    /**
     * Null when the current mailbox context has no profile; requestSync then drops the event.
     */
    private String getCurrentLogin() {
        MailboxProfile profile = dataManager.getCurrentContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    /**
     * Linear scan of the authenticator's accounts with an exact, case-sensitive name match;
     * returns false when there are no accounts.
     */
    public static boolean hasAccount(Context context, String login) {
        Account[] accounts = Authenticator.from(context.getApplicationContext()).getAccounts();
        for (Account account : accounts) {
            if (account.name.equals(login)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: a null bundle throws, while a null login or one with no matching account just
     * logs and returns without a sync. The event code is written into the bundle only after both
     * checks pass.
     */
    private void requestSync(PrefetcherEvent eventType, String login, Bundle bundle) {
        logger.d("requestSync " + eventType + " login=" + login + " bundle =" + bundle);

        if (bundle == null) {
            throw new IllegalArgumentException("bundle == null");
        }

        if (login == null || !hasAccount(context, login)) {
            logger.d("requestSync stop login =" + login);
            return;
        }

        // The account is rebuilt from the login and a fixed account type; hasAccount has already
        // confirmed that an account with this name exists.
        Account account = new Account(login, "com.my.mail");

        putEventType(eventType, bundle);

        // Snippet prefetches go through startAccountSync and every other event through
        // requestAccountSync; both target the same account and content authority.
        if (eventType == PrefetcherEvent.SNIPPETS_PREFETCH) {
            dataManager.startAccountSync(account, "com.my.mailbox.content", bundle);
        } else {
            dataManager.requestAccountSync(account, "com.my.mailbox.content", bundle);
        }
    }

    /**
     * Stores the event's numeric code, e.g. 111 for SNIPPETS_PREFETCH, which fromInt maps back to
     * the constant.
     */
    public static void putEventType(PrefetcherEvent event, Bundle bundle) {
        bundle.putInt("EXTRA_EVENT_TYPE_KEY", event.getValue());
    }

    /**
     * Codes are not contiguous: 102 and 103 are absent, so fromInt maps each value explicitly.
     */
    public enum PrefetcherEvent {
        PUSH(100), CHECK_NEW(101), BECAME_ACTIVE(104), FOLDER_CHANGED(105), MAIL_BODY_LOADED(106),
        CANCEL(107), THREAD_LOADED(108), LOGOUT(109), MANUAL_SYNC(110), SNIPPETS_PREFETCH(111), CONNECTION_QUALITY_CHANGED(112);

        final int mValue;

        PrefetcherEvent(int value) {
            mValue = value;
        }

        /**
         * An unknown code, such as 102, is logged as an error and yields null, so callers must
         * check for null before calling getEventHandler.
         */
        @Nullable
        public static PrefetcherEvent fromInt(int value) {
            switch (value) {
                case 100:
                    return PUSH;
                case 101:
                    return CHECK_NEW;
                case 104:
                    return BECAME_ACTIVE;
                case 105:
                    return FOLDER_CHANGED;
                case 106:
                    return MAIL_BODY_LOADED;
                case 107:
                    return CANCEL;
                case 108:
                    return THREAD_LOADED;
                case 109:
                    return LOGOUT;
                case 110:
                    return MANUAL_SYNC;
                case 111:
                    return SNIPPETS_PREFETCH;
                case 112:
                    return CONNECTION_QUALITY_CHANGED;
                default:
                    logger.e("error value = " + String.valueOf(value));
                    break;
            }
            return null;
        }

        /**
         * Each event has its own handler class, and all receive the same account, prefetcher and
         * extras bundle. The trailing throw is reached only by a constant not listed in the
         * switch.
         */
        public PrefetcherEventHandler getEventHandler(Prefetcher prefetcher, Account account, Bundle extras) {
            switch (this) {
                case PUSH:
                    return new PushPrefetcherEventHandler(account, prefetcher, extras);
                case CHECK_NEW:
                    return new CheckNewPrefetcherEventHandler(account, prefetcher, extras);
                case MAIL_BODY_LOADED:
                    return new EmailBodyLoadedPushPrefetcherEventHandler(account, prefetcher, extras);
                case BECAME_ACTIVE:
                    return new BecameActiveEventHandler(account, prefetcher, extras);
                case FOLDER_CHANGED:
                    return new FolderChangedPrefetcherEventHandler(account, prefetcher, extras);
                case CANCEL:
                    return new CancelPrefetcherEventHandler(account, prefetcher, extras);
                case THREAD_LOADED:
                    return new ThreadPrefetchEventHandler(account, prefetcher, extras);
                case LOGOUT:
                    return new LogoutPrefetcherEventHandler(account, prefetcher, extras);
                case MANUAL_SYNC:
                    return new ManualSyncPrefetcherEventHandler(account, prefetcher, extras);
                case SNIPPETS_PREFETCH:
                    return new SnippetsPrefetcherEventHandler(account, prefetcher, extras);
                case CONNECTION_QUALITY_CHANGED:
                    return new ConnectionQualityPrefetcherEventHandler(account, prefetcher, extras);
            }

            throw new IllegalArgumentException("unknow event type");
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Events without extras still get a fresh bundle, because requestSync rejects null.
     */
    public void cancel() {
        requestSync(PrefetcherEvent.CANCEL, getCurrentLogin(), newBundle());
    }

    public void becameActive() {
        requestSync(PrefetcherEvent.BECAME_ACTIVE, getCurrentLogin(), newBundle());
    }

    /**
     * The folder id travels in the bundle through PrefetcherEventHandler.putId.
     */
    public void checkNew(long folderId) {
        Bundle args = newBundle();
        PrefetcherEventHandler.putId(args, folderId);
        requestSync(PrefetcherEvent.CHECK_NEW, getCurrentLogin(), args);
    }

    /**
     * A null content is logged and ignored instead of failing the caller.
     */
    public void onEmailBodyLoaded(MailMessageContent mailMessageContent) {
        if (mailMessageContent == null) {
            logger.e("onEmailBodyLoaded() mailMessageContent == null");
            return;
        }
        Bundle args = newBundle();
        EmailBodyLoadedPushPrefetcherEventHandler.putMailId(args, mailMessageContent.getId());
        requestSync(PrefetcherEvent.MAIL_BODY_LOADED, getCurrentLogin(), args);
    }

    public void onFolderChanged(MailboxContext mailboxContext) {
        // Virtual folders are skipped, so switching to one sends no FOLDER_CHANGED event.
        if (!ContextualMailBoxFolder.isVirtual(mailboxContext.getFolderId())) {
            Bundle args = newBundle();
            PrefetcherEventHandler.putId(args, mailboxContext.getFolderId());
            requestSync(PrefetcherEvent.FOLDER_CHANGED, getCurrentLogin(), args);
        }
    }

    /**
     * The message ids travel in the bundle; this is the only event started with startAccountSync
     * instead of requestAccountSync.
     */
    public void prefetchSnippets(List<String> messageIds) {
        Bundle bundle = newBundle();
        SnippetsPrefetcherEventHandler.putSnippetIds(bundle, messageIds);
        requestSync(PrefetcherEvent.SNIPPETS_PREFETCH, getCurrentLogin(), bundle);
    }

    public void onThreadLoaded(String threadId) {
        Bundle args = newBundle();
        PrefetcherEventHandler.putThreadId(args, threadId);
        requestSync(PrefetcherEvent.THREAD_LOADED, getCurrentLogin(), args);
    }

    /**
     * One battery filter covers the low, okay and changed actions; ChangeableBatteryState drops
     * the many repeated ACTION_BATTERY_CHANGED reports by comparing states.
     */
    void registerReceivers() {
        ContextUtil.from(context).registerReceiver(networkState, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)).getResult();
        IntentFilter batteryStateIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        batteryStateIntentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryStateIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ContextUtil.from(context).registerReceiver(batteryState, batteryStateIntentFilter).getResult();
        getConnectionClassManager().addListener(connectionQualityListener);
    }

    /**
     * Network changes bypass the sync path and are set directly on every prefetcher that
     * PrefetcherManager notifies, with no delay or de-duplication.
     */
    private class ChangeableNetworkState extends NetworkStateReceiver {
        ChangeableNetworkState(Context context) {
            super(context);
        }

        @Override
        protected void onNetworkStateChanged(final NetworkState networkState) {
            Locator.from(context)
                    .locate(PrefetcherManager.class)
                    .notifyAllPrefetchers(new PrefetcherManager.ChangeStateEvent() {
                        @Override
                        public void accept(Prefetcher prefetcher) {
                            prefetcher.setNetworkState(networkState);
                        }
                    });
        }
    }

    private class ChangeableBatteryState extends BatteryStateReceiver {

        /**
         * Last reported state; it starts null, so the first callback always counts as a change.
         */
        private BatteryState state;

        // Drops pending notifications and delivers only the latest state after a short delay
        private void postBatteryState(final BatteryState batteryState) {
            // Clearing every callback is possible because this handler posts nothing else.
            // Example: LOW and then HIGH within 100 ms delivers only HIGH.
            handler.removeCallbacksAndMessages(null);
            // The runnable uses the state passed in, not the field, so it delivers the value
            // current when it was posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Locator.from(context)
                            .locate(PrefetcherManager.class)
                            .notifyAllPrefetchers(new PrefetcherManager.ChangeStateEvent() {
                                @Override
                                public void accept(Prefetcher prefetcher) {
                                    prefetcher.setBatteryState(batteryState);
                                }
                            });
                }
            }, 100);
        }

        @Override
        protected void onBatteryStateChanged(BatteryState batteryState) {
            // Enum constants compare by identity, so repeated identical states are dropped.
            if (state != batteryState) {
                state = batteryState;
                logger.d("BatteryState = " + batteryState);
                postBatteryState(state);
            }
        }

    }

    private class ChangeConnectionQualityListener implements ConnectionClassManager.ConnectionClassChangeListener {

        /**
         * Starts as UNKNOWN, so an initial UNKNOWN report sends nothing and the first other
         * quality does.
         */
        private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

        @Override
        public void onConnectionClassChange(ConnectionQuality connectionQuality) {
            if (quality != connectionQuality) {
                this.quality = connectionQuality;
                logger.d("ConnectionQuality = " + connectionQuality);
                // The field is updated before requestSync, so if the request is dropped for lack
                // of a matching account, the same quality is not sent again on a later identical
                // report.
                Bundle args = newBundle();
                ConnectionQualityPrefetcherEventHandler.putConnectionQuality(args, connectionQuality);
                requestSync(PrefetcherEvent.CONNECTION_QUALITY_CHANGED, getCurrentLogin(), args);
            }
        }
    }
}
