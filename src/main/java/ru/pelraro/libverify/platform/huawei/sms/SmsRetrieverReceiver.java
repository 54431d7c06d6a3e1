/*
 * Listens for the HMS SMS-retrieved broadcast and queues the intent as work on the library's SMS
 * retriever service, passing the application context. Null inputs and any other action are
 * ignored.
 */
package ru.pelraro.libverify.platform.huawei.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class SmsRetrieverReceiver extends BroadcastReceiver {
    public static final int statusCode = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        final String action = intent.getAction();
        if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED".equals(action)) {
            HuaweiCoreService.getLog().v("HuaweiSmsRetrieverReceiver", "sms retrieved action received");

            HuaweiCoreService.getSmsRetrieverService().enqueueWork(context.getApplicationContext(), intent);
        }
    }
}
