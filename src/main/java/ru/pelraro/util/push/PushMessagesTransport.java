package ru.pelraro.util.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;
import ru.pelraro.util.push.updater.PushUpdater;

/**
 * One push service as the app uses it: registering means holding the service's token; a new or
 * dropped registration is told to the registration listener, which sends the push settings.
 */
@LogConfig(logLevel = Level.D, logTag = "PushMessagesTransport")
public abstract class PushMessagesTransport implements PushTokenRefreshedNotifier.Listener {

    private static final Log LOG = Log.getLog(PushMessagesTransport.class);

    static final Executor UPDATER_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final PushTokenRefreshedNotifier mPushTokenRefreshedNotifier;
    private final PushMessageReceivedNotifier mPushMessageReceivedNotifier;
    private final PushTokenManager mTokenManager;
    private final AvailabilityChecker mAvailabilityChecker;
    private final RegistrationListener mRegistrationListener;

    public PushMessagesTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                 @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier,
                                 @NonNull PushTokenManager tokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        mContext = context;
        mPushTokenRefreshedNotifier = pushTokenRefreshedNotifier;
        mPushMessageReceivedNotifier = pushMessageReceivedNotifier;
        mTokenManager = tokenManager;
        mAvailabilityChecker = availabilityChecker;
        mRegistrationListener = new SendSettingsIfRegisteredListener(context);
        mPushTokenRefreshedNotifier.addListener(this, getPushMessageType());
    }

    public abstract PushKitWrapper getPushKitWrapper();

    public abstract PushType getPushMessageType();

    public Context getContext() {
        return mContext;
    }

    public AvailabilityChecker getAvailabilityChecker() {
        return mAvailabilityChecker;
    }

    public PushMessageReceivedNotifier getPushMessageReceivedNotifier() {
        return mPushMessageReceivedNotifier;
    }

    /** The stored token of this push service; null while it is not registered. */
    public String getToken() {
        return mTokenManager.getToken();
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(mTokenManager.getToken());
    }

    /**
     * Takes the push kit's token; false when the kit gives none or fails.
     */
    public boolean register() {
        try {
            String token = getPushKitWrapper().getPushTokenFromPushKit();
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            onTokenRefreshed(token);
            return true;
        } catch (Exception e) {
            LOG.w("Unable to register " + getPushMessageType(), e);
            mRegistrationListener.onCannotRegister(e);
            return false;
        }
    }

    /**
     * Takes the push kit's current token when it differs from the stored one; a kit that gives
     * no token or fails leaves the stored one.
     */
    public void refreshTokenIfChanged() {
        try {
            String token = getPushKitWrapper().getPushTokenFromPushKit();
            if (!TextUtils.isEmpty(token) && !token.equals(mTokenManager.getToken())) {
                onTokenRefreshed(token);
            }
        } catch (Exception e) {
            LOG.w("Unable to check the token of " + getPushMessageType(), e);
        }
    }

    public void unregister() {
        try {
            getPushKitWrapper().deleteToken();
            mTokenManager.clearPushToken();
            mRegistrationListener.onUnregistered();
        } catch (Exception e) {
            LOG.w("Unable to unregister " + getPushMessageType(), e);
            mRegistrationListener.onCannotUnregister(e);
        }
    }

    @Override
    public void onTokenRefreshed(@NonNull String token) {
        String current = mTokenManager.getToken();
        if (current != null && !current.equals(token)) {
            LOG.d("Push token of " + getPushMessageType() + " replaced");
        }
        mTokenManager.saveToken(token);
        mRegistrationListener.onRegistered();
    }

    /**
     * Runs the push service's updater off the calling thread: the services answer token requests
     * over the network and refuse to block the main thread.
     */
    public void launchPushUpdater() {
        final PushUpdater updater = getPushMessageType().createPushFactory().createUpdater(mContext, this);
        UPDATER_EXECUTOR.execute(updater::update);
    }

    /**
     * Told about the outcome of each registration and unregistration.
     */
    public interface RegistrationListener {
        void onCannotRegister(Exception exception);

        void onCannotUnregister(Exception exception);

        void onRegistered();

        void onUnregistered();
    }
}
