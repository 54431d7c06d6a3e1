/*
 * Runnable that holds a loader and a result listener, and passes both to SmsLoader.notifyComplete
 * when run. This lets that call be posted for later execution.
 */
package ru.pelraro.libverify.sms;

public final class CompleteDelivery implements java.lang.Runnable {

    public CompleteDelivery(final ru.pelraro.libverify.sms.SmsLoader loader, final ru.pelraro.libverify.sms.SmsCallbacks.ResultListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public final void run() {
        ru.pelraro.libverify.sms.SmsLoader.notifyComplete(loader, callback);
    }

    public final ru.pelraro.libverify.sms.SmsLoader loader;
    public final ru.pelraro.libverify.sms.SmsCallbacks.ResultListener callback;
}
