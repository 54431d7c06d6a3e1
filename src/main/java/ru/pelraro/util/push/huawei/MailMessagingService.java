package ru.pelraro.util.push.huawei;

import androidx.annotation.Nullable;

import com.huawei.hms.push.RemoteMessage;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The HMS push service of the app: a received push message goes to the listeners of HMS pushes,
 * a new token to the HMS transport, which sends it to the server.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailMessagingService")
public class MailMessagingService extends Hilt_MailMessagingService {

    private static final Log LOG = Log.getLog(MailMessagingService.class);

    @Inject
    RequestArbiter requestArbiter;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushMessagesTransport transport = findTransport();
        if (transport != null) {
            transport.getPushMessageReceivedNotifier().onMessageReceived(message.getDataOfMap(), PushType.HMS, message.getFrom());
        }
    }

    @Override
    public void onNewToken(String token) {
        PushMessagesTransport transport = findTransport();
        if (transport != null) {
            transport.onTokenRefreshed(token);
        }
    }

    /** The HMS transport, null when the app does not use HMS pushes. */
    @Nullable
    private PushMessagesTransport findTransport() {
        for (PushMessagesTransport transport : PushComponent.from(this).getPushMessagesTransports()) {
            if (transport.getPushMessageType() == PushType.HMS) {
                return transport;
            }
        }
        LOG.w("No HMS push transport");
        return null;
    }
}
