/*
 * Binds the generic push transport to Huawei Mobile Services: the parent class receives the
 * notifiers, token manager and availability checker, and this subclass supplies only the HMS kit
 * wrapper and the HMS push type tag.
 */
package ru.pelraro.util.push.huawei;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushKitWrapper;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;

@LogConfig(logLevel = Level.D, logTag = "HmsPushTransport")
public class HmsPushTransport extends PushMessagesTransport {


    public HmsPushTransport(@NonNull Context context, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier, @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier, @NonNull PushTokenManager tokenManager, @NonNull AvailabilityChecker availabilityChecker) {
        super(context, pushTokenRefreshedNotifier, pushMessageReceivedNotifier, tokenManager, availabilityChecker);
    }

    @Override
    public PushKitWrapper getPushKitWrapper() {
        // Builds a new wrapper on every call from the context held by the parent, so a caller that
        // needs one shared instance must keep it.
        return new HmsPushKitWrapper(getContext());
    }

    @Override
    public PushType getPushMessageType() {
        return PushType.HMS;
    }
}
