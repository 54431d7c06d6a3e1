package ru.pelraro.setup;

import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Puts the session tracker in front of the default uncaught exception handler, so a crash is
 * counted before the process ends. One throwable is dropped instead: the runtime's finalizer
 * watchdog timing out while the app is in the background, where no screen of the app is open.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpExceptionHandler")
class SetUpExceptionHandler implements SetUp {

    private static final Log LOG = Log.getLog(SetUpExceptionHandler.class);

    /** The runtime thread that ends the process when an object's finalize() runs too long. */
    private static final String FINALIZER_WATCHDOG_THREAD = "FinalizerWatchdogDaemon";

    @Override
    public void setUp(MailApplication app) {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(SessionTracker.getInstance(app)
                .wrapUncaughtExceptionHandler(original, new ExceptionFilter(this, app)));
    }

    static boolean filterThrowable(SetUpExceptionHandler handler, MailApplication app, Thread thread,
            Throwable throwable) {
        return handler.isDropped(app, thread, throwable);
    }

    private boolean isDropped(MailApplication app, Thread thread, Throwable throwable) {
        if (FINALIZER_WATCHDOG_THREAD.equals(thread.getName()) && throwable instanceof TimeoutException
                && app.getLifecycleHandler().isInBackground()) {
            LOG.w("Finalizer timeout in the background dropped: " + throwable.getMessage());
            return true;
        }
        return false;
    }
}
