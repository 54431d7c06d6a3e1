/*
 * Binds the shared transport base to Firebase. The constructor only forwards its collaborators,
 * and the two overrides supply the kit wrapper and the GCM type; GcmMessagingService matches that
 * type to find this transport among all the transports.
 */
package ru.pelraro.util.push.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

/**
 * Push transport over Firebase Cloud Messaging; token and message handling come from the base class.
 */
public class GcmPushTransport extends PushMessagesTransport {

    public GcmPushTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                            @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier,
                            @NonNull PushTokenManager tokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        super(context, pushTokenRefreshedNotifier, pushMessageReceivedNotifier, tokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // A new wrapper is made on every call over the transport's context; the wrapper holds only
        // its own availability checker.
        return new GcmPushKitWrapper(getContext());
    }

    @Override
    public PushType getPushMessageType() {
        return PushType.GCM;
    }
}
