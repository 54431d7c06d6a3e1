package ru.pelraro.setup;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's side of the verification library: what its threads fail with is logged as an error
 * of the app, and the app goes on.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpLibverify")
class SetUpLibverify {

    private static final Log LOG = Log.getLog(SetUpLibverify.class);

    static void handleUncaughtException(SetUpLibverify setUpLibverify, Thread thread, Throwable throwable) {
        setUpLibverify.onUncaughtException(thread, throwable);
    }

    private void onUncaughtException(Thread thread, Throwable throwable) {
        LOG.e("Uncaught exception in the verification library's thread " + thread.getName(), throwable);
    }
}
