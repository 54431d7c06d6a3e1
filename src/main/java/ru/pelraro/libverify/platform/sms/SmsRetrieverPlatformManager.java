/*
 * Platform-side contract for starting an SMS retriever and routing its result status to success or
 * timeout callbacks.
 */
package ru.pelraro.libverify.platform.sms;

import android.content.Context;

import ru.pelraro.libverify.extensions.Action;

public interface SmsRetrieverPlatformManager {
    void checkSmsRetrieverTask(Context context, Runnable onSuccess, Action<Exception> onFailure);

    void onSmsRetrieverSmsReceived(int statusCode, String message, Runnable onSuccess, Runnable onTimeout);
}
