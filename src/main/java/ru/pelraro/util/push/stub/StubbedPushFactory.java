/*
 * Supplies a push factory under which nothing push-related happens. createTransport builds a
 * StubbedPushMessagesTransport from the application context, a fresh set of notifiers that do
 * nothing, a token manager that holds nothing, and an availability checker that always answers not
 * available. createUpdater hands back the shared StubPushUpdater whatever its arguments are. Each
 * createTransport call makes new stub objects.
 */
package ru.pelraro.util.push.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.AvailabilityChecker;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.token.PushTokenManager;
import ru.pelraro.util.push.updater.PushUpdater;

public class StubbedPushFactory implements PushFactory {

    /**
     * The empty body is what StubPushUpdater.update runs, so an update triggered through this
     * factory does nothing.
     */
    public static void runStubUpdate() {
    }

    /**
     * Listener registration and message delivery are no-ops, so no listener added here is ever
     * called.
     */
    private PushMessageReceivedNotifier createPushMessageReceivedNotifier() {
        return new PushMessageReceivedNotifier() {
            @Override
            public void addListener(@NonNull final Listener listener, @NonNull final PushType pushType, final boolean b) {
            }

            @Override
            public void removeListener(@NonNull final Listener listener, @NonNull final PushType pushType) {
            }

            @Override
            public void onMessageReceived(@NonNull final Map<String, String> map, @NonNull final PushType pushType, @Nullable final String s) {
            }
        };
    }

    /**
     * Keeps no state: save and clear calls do nothing and both getters return null, so callers
     * always see no current token and no expired token.
     */
    private PushTokenManager createPushTokenManager() {
        return new PushTokenManager() {
            @Override
            @Nullable
            public String getExpiredToken() {
                return null;
            }

            @Override
            public void clearExpiredToken() {
            }

            @Override
            public void saveToken(@Nullable final String s) {
            }

            @Override
            @Nullable
            public String getToken() {
                return null;
            }

            @Override
            public void clearPushToken() {
            }
        };
    }

    /**
     * Token refresh events are dropped and listeners are never stored or called.
     */
    private PushTokenRefreshedNotifier createPushTokenRefreshedNotifier() {
        return new PushTokenRefreshedNotifier() {
            @Override
            public void addListener(@NonNull final Listener listener, @NonNull final PushType pushType) {
            }

            @Override
            public void removeListener(@NonNull final Listener listener, @NonNull final PushType pushType) {
            }

            @Override
            public void onNewToken(@NonNull final String s, @NonNull final PushType pushType) {
            }
        };
    }

    @Override
    public PushMessagesTransport createTransport(@NonNull final MailApplication mailApplication,
                                                 @NonNull final PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                                 @NonNull final PushMessageReceivedNotifier pushMessageReceivedNotifier) {
        // The transport gets stubs made here on each call, together with the application context
        // rather than the MailApplication instance.
        return new StubbedPushMessagesTransport(mailApplication.getApplicationContext(),
                createPushTokenRefreshedNotifier(), createPushMessageReceivedNotifier(),
                createPushTokenManager(),
                new StubbedAvailabilityChecker());
    }

    /**
     * Each check returns a new not-available result, so code that tests isAvailable on it never
     * takes the push path.
     */
    private static class StubbedAvailabilityChecker implements AvailabilityChecker {

        @NotNull
        @Override
        public AvailabilityCheckResult checkForAvailability() {
            return new AvailabilityCheckResultNotAvailable();
        }
    }

    @Override
    public PushUpdater createUpdater(@NonNull final Context context, @NonNull final PushMessagesTransport pushMessagesTransport) {
        return StubPushUpdater.INSTANCE;
    }
}
