/*
 * Gives a build without a push service a transport that fits the shared push code. The constructor
 * passes the notifiers, token manager and availability checker unchanged to PushMessagesTransport,
 * and this subclass supplies only its kit and the STUB push type.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * The transport of a build without a push service: its kit gives no token and is never available.
 */
public class StubbedPushMessagesTransport extends PushMessagesTransport {

    public StubbedPushMessagesTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                        @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier,
                                        @NonNull PushTokenManager tokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        super(context, pushTokenRefreshedNotifier, pushMessageReceivedNotifier, tokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // A new kit object on each call. It holds no state, so separate instances behave alike.
        return new PushKitWrapper() {
            @Override
            public String getPushTokenFromPushKit() {
                // Null, since there is no push service to issue a token.
                return null;
            }

            // Nothing to delete, because no token is ever obtained.
            @Override
            public void deleteToken() {
            }

            @NonNull
            @Override
            public AvailabilityCheckResult checkForAvailability() {
                // Reports not available on every call, whatever the device offers.
                return new AvailabilityCheckResultNotAvailable();
            }
        };
    }

    @Override
    public PushType getPushMessageType() {
        // STUB sets this transport apart from the HMS and VKPNS ones when transports are searched
        // by type, as MailMessagingService does for HMS.
        return PushType.STUB;
    }
}
