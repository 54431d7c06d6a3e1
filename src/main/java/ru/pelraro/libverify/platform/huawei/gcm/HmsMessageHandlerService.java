/*
 * Bridges HMS push events into the library's GCM-style handling. Each incoming message has its
 * sender and data map logged and handed to the internal factory. A token refresh is logged and
 * passed on as a refresh request, without the new token value.
 */
package ru.pelraro.libverify.platform.huawei.gcm;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HmsMessageHandlerService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getDataOfMap();
        HuaweiCoreService.getLog().v("HmsMessageHandlerService", String.format(Locale.US, "message received from %s with data %s", from, data));
        HuaweiCoreService.getInternalFactory().deliverGcmMessageIntent(this, from, data);
    }

    @Override
    public void onNewToken(String token) {
        HuaweiCoreService.getLog().v("HmsMessageHandlerService", String.format(Locale.US, "token refresh. onNewToken: %s", token));
        HuaweiCoreService.getInternalFactory().refreshGcmToken(this);
    }
}
