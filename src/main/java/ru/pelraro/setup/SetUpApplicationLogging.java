/*
 * Chooses log handlers from build flags and installs them on the shared Log: adb output,
 * size-limited files and an in-memory buffer, each only when its flag is set. The in-memory
 * handler also serves as the LogCollector service. Without it, an always-empty collector is
 * registered, so a LogCollector lookup finds one either way. The constraint mode is set after the
 * handlers, and then a first message and the locales are logged.
 */
package ru.pelraro.setup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.InMemoryLogHandler;
import ru.pelraro.util.LogCollector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogHandler;
import ru.pelraro.util.log.LogHandlers;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logCategory = "APP", logTag = "SetUpApplicationLogging")
class SetUpApplicationLogging implements SetUp {

    private static final Log LOG = Log.getLog(SetUpApplicationLogging.class);

    private LogHandler createAdbLogHandler() {
        return LogHandlers.newAdbLogHandler(Level.ALL);
    }

    private LogHandler createMemoryLogHandler(MailApplication application) {
        InMemoryLogHandler logCollector = new InMemoryLogHandler(409600);
        Locator.from(application).register(LogCollector.class, logCollector);
        return logCollector;
    }

    private LogHandler createFileLogHandler(MailApplication application) throws IOException {
        // Any IOException from creating the logs directory or the handler propagates to
        // addFileLogHandler.
        String logDirectory = FileUtils.createDirIfNotExists(Locator.from(application).locate(DirectoryRepository.class).getLogsDirectory()).getAbsolutePath();
        // 1 MB
        int limit = 1048576;
        int rotateCount = 4;
        return LogHandlers.newFileLogHandler(Level.ALL, logDirectory, limit, rotateCount);
    }

    private void registerEmptyLogCollector(MailApplication application) {
        LogCollector logCollector = new LogCollector() {

            @Override
            public List<String> collectLogs() {
                return Collections.emptyList();
            }

        };
        Locator.from(application).register(LogCollector.class, logCollector);
    }

    private void configureLogConstraints() {
        if (BuildConfig.FATAL_LOG_CONSTRAINTS) {
            Log.setConstraintMode(Log.ConstraintsMode.FATAL);
        } else {
            Log.setConstraintMode(Log.ConstraintsMode.NON_MODIFY);
        }
    }

    private void addFileLogHandler(List<LogHandler> logHandlers, MailApplication application) {
        // A file handler failure is only written to the platform log, so logging still starts with
        // the other handlers.
        try {
            logHandlers.add(createFileLogHandler(application));
        } catch (IOException e) {
            android.util.Log.e("ApplicationLogging", "Cannot create file log handler", e);
        }
    }

    private void warnIfNoHandlers(List<LogHandler> logHandlers) {
        if (logHandlers.isEmpty()) {
            android.util.Log.w("ApplicationLogging", "No log handlers are set. App will proceed in silent mode except crash reporting.");
        }
    }

    @Override
    public void setUp(MailApplication application) {
        List<LogHandler> logHandlers = new ArrayList<LogHandler>(2);
        if (BuildConfig.LOG_TO_ADB) {
            logHandlers.add(createAdbLogHandler());
        }
        if (BuildConfig.LOG_TO_FILE) {
            addFileLogHandler(logHandlers, application);
        }
        // Checked before the memory handler is added, so the warning fires whenever neither adb
        // nor file output is active, even if memory logging is on.
        warnIfNoHandlers(logHandlers);
        if (BuildConfig.LOG_TO_MEMORY) {
            logHandlers.add(createMemoryLogHandler(application));
        } else {
            registerEmptyLogCollector(application);
        }
        // Handlers are installed before the constraint mode and before the first message below, so
        // that message reaches them.
        Log.setHandlers(logHandlers);
        configureLogConstraints();

        Log.getLog(SetUpApplicationLogging.class).i("Logging initiated");

        MailResources.logLocales(application.getResources());
    }
}
