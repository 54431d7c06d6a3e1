package ru.pelraro.util.push.gcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;

/**
 * The Firebase push service of the app, as the HMS one: a received push message goes to the
 * listeners of GCM pushes, a new token to the GCM transport, which sends it to the server.
 */
@LogConfig(logLevel = Level.D, logTag = "GcmMessagingService")
public class GcmMessagingService extends FirebaseMessagingService {

    private static final Log LOG = Log.getLog(GcmMessagingService.class);

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        PushMessagesTransport transport = findTransport();
        if (transport != null) {
            transport.getPushMessageReceivedNotifier().onMessageReceived(message.getData(), PushType.GCM, message.getFrom());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PushMessagesTransport transport = findTransport();
        if (transport != null) {
            transport.onTokenRefreshed(token);
        }
    }

    /** The GCM transport, null when the app does not use GCM pushes. */
    @Nullable
    private PushMessagesTransport findTransport() {
        for (PushMessagesTransport transport : PushComponent.from(this).getPushMessagesTransports()) {
            if (transport.getPushMessageType() == PushType.GCM) {
                return transport;
            }
        }
        LOG.w("No GCM push transport");
        return null;
    }
}
