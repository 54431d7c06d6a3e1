package ru.pelraro.util.log;

/**
 * Logs an uncaught exception, flushes the log so the crash reaches the files, then hands the
 * exception on to the handler that was installed before.
 */
@LogConfig(logLevel = Level.E, logTag = "MailExceptionHandler")
class MailExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Log LOG = Log.getLog(MailExceptionHandler.class);

    private final Thread.UncaughtExceptionHandler mPrevHandler;

    MailExceptionHandler(Thread.UncaughtExceptionHandler prevHandler) {
        mPrevHandler = prevHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LOG.e("Uncaught exception in thread " + thread.getName(), throwable);
        Log.commit();
        if (mPrevHandler != null) {
            mPrevHandler.uncaughtException(thread, throwable);
        }
    }
}
