/*
 * Receives uncaught exceptions reported through the verification library's API. It forwards each
 * thread and throwable, with the held setup object, to a static handler.
 */
package ru.pelraro.setup;

import ru.pelraro.verify.core.api.UncaughtExceptionListener;

public final class LibverifyExceptionListener implements UncaughtExceptionListener {
    public final SetUpLibverify libverify;

    public LibverifyExceptionListener(SetUpLibverify setUpLibverify) {
        this.libverify = setUpLibverify;
    }

    @Override // ru.pelraro.verify.core.api.UncaughtExceptionListener
    public final void uncaughtException(Thread thread, Throwable th) {
        SetUpLibverify.handleUncaughtException(this.libverify, thread, th);
    }
}
