/*
 * Creates one transport for each requested push type at construction, through that type's factory,
 * with the shared token and message notifiers, and adds a single PusherTransport. The set of
 * transports does not change after the constructor. Callers reach the instance through the Locator
 * and read the transports as an unmodifiable view.
 */
package ru.pelraro.util.push.component;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.PusherTransport;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.utils.Locator;

/**
 * The app's push transports, one for each push service it uses, made by the services' factories
 * over the notifiers that pass on new tokens and received messages.
 */
public class PushComponent {

    /**
     * Filled once in the constructor, in the order of pushTypes; a duplicate type gives a
     * duplicate transport.
     */
    private final List<PushMessagesTransport> transports = new ArrayList<>();
    private final PusherTransport pusherTransport;

    public PushComponent(@NonNull MailApplication application, @NonNull PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                         @NonNull PushMessageReceivedNotifier pushMessageReceivedNotifier, @NonNull Collection<PushType> pushTypes) {
        for (PushType pushType : pushTypes) {
            transports.add(pushType.createPushFactory().createTransport(application, pushTokenRefreshedNotifier,
                    pushMessageReceivedNotifier));
        }
        pusherTransport = new PusherTransport(application);
    }

    public static PushComponent from(Context context) {
        return Locator.from(context).locate(PushComponent.class);
    }

    public Collection<PushMessagesTransport> getPushMessagesTransports() {
        // This is a read-only view of the live list, not a copy; callers cannot add or remove
        // transports through it.
        return Collections.unmodifiableList(transports);
    }

    public PusherTransport getPusherTransport() {
        return pusherTransport;
    }
}
