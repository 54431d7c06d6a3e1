/*
 * Adapts the session tracker's throwable filter to the exception handler setup. Each thread and
 * throwable it is asked about is judged by a static filter that also receives the setup and the
 * application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.analytics.SessionTracker;

public final class ExceptionFilter implements SessionTracker.FilterThrowable {
    public final SetUpExceptionHandler exceptionHandler;
    public final MailApplication application;

    public ExceptionFilter(SetUpExceptionHandler setUpExceptionHandler, MailApplication application) {
        this.exceptionHandler = setUpExceptionHandler;
        this.application = application;
    }

    @Override // ru.pelraro.utils.analytics.SessionTracker.FilterThrowable
    public final boolean accept(Thread thread, Throwable th) {
        // Returns the static filter's boolean answer unchanged.
        return SetUpExceptionHandler.filterThrowable(this.exceptionHandler, this.application, thread, th);
    }
}
