/*
 * Runnable that captures a uid, an inbox id, a request and a loader. When run, it passes all four
 * to SmsLoader.Request2.deliver, so that call can be queued and executed later on whichever thread
 * runs it.
 */
package ru.pelraro.libverify.sms;

public final class RequestDelivery implements java.lang.Runnable {

    public RequestDelivery(final java.lang.String uid, final java.lang.String inboxId, final ru.pelraro.libverify.sms.SmsLoader.Request2 request,
                           final ru.pelraro.libverify.sms.SmsLoader loader) {
        this.uid = uid;
        this.inboxId = inboxId;
        this.request = request;
        this.loader = loader;
    }

    public final void run() {
        ru.pelraro.libverify.sms.SmsLoader.Request2.deliver(uid, inboxId, request, loader);
    }

    public final java.lang.String uid;
    public final java.lang.String inboxId;
    public final ru.pelraro.libverify.sms.SmsLoader.Request2 request;
    public final ru.pelraro.libverify.sms.SmsLoader loader;
}
