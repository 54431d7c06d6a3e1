/*
 * Defines the analytics contract that a concrete tracker fulfils: session and
 * foreground/background events, screen entries, user actions, crashes, seen errors, and byte
 * counters for API and ad traffic. Callers get the implementation through getInstance, which
 * resolves it from the Locator bound to a context. The class can also wrap an existing
 * uncaught-exception handler. The wrapper reports a crash to the tracker and then hands the
 * throwable on to the wrapped handler, unless the filter accepts it.
 */
package ru.pelraro.utils.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.utils.Locator;

public abstract class SessionTracker {

    public abstract void startSession();

    public abstract void trackForeground();

    public abstract void onAppBackground();

    public abstract void trackAppStart();

    public abstract void trackEnteredActivity(String activityName);

    public abstract void trackAction(String appSectionName);

    public abstract void startTimeSpentTracking();

    public abstract void onAppCrashed();

    public abstract void onErrorSeenByUser();

    public abstract void onEnteredInLoginActivity();

    public abstract void onEnteredInMailPortalActivity();

    public abstract void onEnteredInReadActivity();

    public abstract void onEnteredInSlideStackActivity();

    public abstract void addApiRx(long apiRx);

    public abstract void addApiTx(long apiTx);

    public abstract void addApiTxSend(long apiTxSend);

    public abstract void addAdSlotRx(long adSlotRx);

    public abstract void addAdSlotTx(long adSlotTx);

    public abstract void addAdLinkRx(long adLinkRx);

    public abstract void addAdLinkTx(long adLinkTx);

    /**
     * The returned handler keeps the given one as its delegate; a predicate returning true for a
     * thread and throwable makes the wrapper ignore that throwable completely.
     */
    public Thread.UncaughtExceptionHandler wrapUncaughtExceptionHandler(@NonNull Thread.UncaughtExceptionHandler original, FilterThrowable predicate) {
        return new ExceptionHandler(original, predicate);
    }

    public interface FilterThrowable {
        boolean accept(Thread thread, Throwable throwable);
    }

    /**
     * Non-static inner class, so each handler is bound to the tracker that created it and reports
     * crashes through that instance's onAppCrashed.
     */
    protected class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        @NonNull
        private final Thread.UncaughtExceptionHandler delegate;
        private final FilterThrowable filter;

        ExceptionHandler(Thread.UncaughtExceptionHandler delegate, FilterThrowable filter) {
            this.delegate = delegate;
            this.filter = filter;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // filtered throwables are swallowed without notifying the tracker or the delegate
            if (filter.accept(t, e)) {
                return;
            }
            // The tracker is told first, so the crash is recorded before the delegate runs its own
            // handling of the throwable.
            SessionTracker.this.onAppCrashed();
            delegate.uncaughtException(t, e);
        }
    }

    public static SessionTracker getInstance(@NonNull Context context) {
        // The implementation is looked up by the SessionTracker class key in the Locator obtained
        // from the context.
        return Locator.from(context).locate(SessionTracker.class);
    }
}
