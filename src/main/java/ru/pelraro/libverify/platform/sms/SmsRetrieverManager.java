package ru.pelraro.libverify.platform.sms;

import androidx.annotation.NonNull;

/**
 * Platform-neutral entry point for SMS retriever results and the callbacks that consume them.
 */
public interface SmsRetrieverManager {

    /**
     * Checks is it allowed to use smsRetriever feature
     *
     * @return true if it can use smsRetriever
     */
    boolean canUseSmsRetriever();

    /**
     * registers simple sms retriever callback
     * It will be notified by {@link SmsRetrieverManager.SmsRetrieverSmsCallback#onIncomingSms(String)}
     *
     * @param callback smsRetriever callback
     */
    void register(@NonNull SmsRetrieverSmsCallback callback);

    /**
     * Counterpart of register; the callback stops getting incoming SMS text.
     */
    void unregister(@NonNull SmsRetrieverSmsCallback callback);

    /**
     * Called from platform part. Sms receiver broadcast handler calls this method
     *
     * @param statusCode result code of retriever (see huawei and google sms retriever docs)
     * @param message    sms text
     */
    void onSmsRetrieverSmsReceived(int statusCode, @NonNull String message);

    /**
     * Receives the text of each SMS the retriever reports.
     */
    interface SmsRetrieverSmsCallback {
        void onIncomingSms(@NonNull String message);
    }
}
