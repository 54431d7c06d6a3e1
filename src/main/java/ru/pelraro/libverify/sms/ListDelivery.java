/*
 * Runnable that holds a result listener and a list, and hands both to SmsLoader.deliverResult when
 * run, so delivery can be posted.
 */
package ru.pelraro.libverify.sms;

public final class ListDelivery implements java.lang.Runnable {

    public ListDelivery(final ru.pelraro.libverify.sms.SmsCallbacks.ResultListener callback, final java.util.List list) {
        this.callback = callback;
        this.list = list;
    }

    public final void run() {
        ru.pelraro.libverify.sms.SmsLoader.deliverResult(callback, list);
    }

    public final ru.pelraro.libverify.sms.SmsCallbacks.ResultListener callback;
    public final java.util.List list;
}
