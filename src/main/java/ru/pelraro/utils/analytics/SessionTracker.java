package ru.pelraro.utils.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.utils.Locator;

public abstract class SessionTracker {

    public abstract void startSession();

    public abstract void stopSession();

    public abstract void onAppStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onAppStop();

    public abstract void onCrash();

    public abstract void trackSessionStart(long time);

    public abstract void trackSessionEnd(long time);

    public abstract void trackPauseDuration(long duration);

    public abstract void trackResumeDelay(long delay);

    public abstract void trackTimeout(long timeout);

    public abstract void trackDuration(long duration);

    public abstract void trackDelay(long delay);

    public abstract void flush();

    public abstract void trackEvent(String message);

    public abstract void trackScreen(String screen);

    public abstract void pauseTracking();

    public abstract void onBackground();

    public abstract void onForeground();

    /**
     * Returns a handler that tells this tracker about a crash before passing it on. The original
     * handler still receives every throwable the predicate does not accept.
     */
    public Thread.UncaughtExceptionHandler wrapUncaughtExceptionHandler(@NonNull Thread.UncaughtExceptionHandler original, FilterThrowable predicate) {
        return new ExceptionHandler(original, predicate);
    }

    public interface FilterThrowable {
        boolean accept(Thread thread, Throwable throwable);
    }

    /**
     * This is an inner class rather than a static one, so the handler can call onCrash on the
     * tracker that created it.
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
            // The tracker is told first, so it records the crash before the delegate gets the
            // throwable.
            SessionTracker.this.onCrash();
            delegate.uncaughtException(t, e);
        }
    }

    /**
     * The tracker is whatever instance the Locator for this context supplies.
     */
    public static SessionTracker getInstance(@NonNull Context context) {
        return Locator.from(context).locate(SessionTracker.class);
    }
}
