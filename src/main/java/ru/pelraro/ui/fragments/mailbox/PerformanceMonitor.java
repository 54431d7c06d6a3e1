/*
 * Keeps a single process-wide set of named Trace objects, reached through from(); each getter
 * hands back the same Trace every call, so the code that starts an operation's trace and the code
 * that stops it share one start time. Each Trace guards that start time with its own lock and,
 * when stopped, writes one debug line with its name and the elapsed milliseconds. Time comes from
 * SystemClock.elapsedRealtime, which counts since boot, keeps counting in deep sleep and is not
 * moved by changes to the wall clock.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's timing traces: each trace is started where an operation begins (app start, opening a
 * letter, sending) and stopped where it ends, and logs how long it took. One instance per process.
 */
@LogConfig(logLevel = Level.D, logTag = "PerformanceMonitor")
public class PerformanceMonitor {

    private static final Log LOG = Log.getLog(PerformanceMonitor.class);

    /**
     * Volatile so that a thread reading a non-null value outside the lock in from() also sees a
     * fully built monitor with all its traces.
     */
    private static volatile PerformanceMonitor instance;

    /**
     * Every trace is created with the monitor and never replaced; its name is the label of its log
     * line, so two fields with the same name would print indistinguishable lines.
     */
    private final Trace startupTrace = new Trace("startup");
    private final Trace startupTimer = new Trace("startup_splash");
    private final Trace mailListTrace = new Trace("mail_list");
    private final Trace resumeTrace = new Trace("mail_list_resume");
    private final Trace refreshTrace = new Trace("mail_list_refresh");
    private final Trace messageOpenTrace = new Trace("message_open");
    private final Trace messageLoadTrace = new Trace("message_load");
    private final Trace messageRenderTrace = new Trace("message_render");
    private final Trace sendMessageMetric = new Trace("send_message");
    private final Trace actualConfigurationTimer = new Trace("actual_configuration");
    private final Trace dbUpgradeTracker = new Trace("db_upgrade");
    private final Trace launchTimer = new Trace("portal_launch");
    private final Trace portalStartTimer = new Trace("portal_start");
    private final Trace loginMonitor = new Trace("login");
    private final Trace loginScreenTrace = new Trace("login_screen");
    private final Trace registrationTimer = new Trace("registration");
    private final Trace welcomeTrace = new Trace("welcome");
    private final Trace searchLoadTimer = new Trace("search_load");
    private final Trace searchNetworkTimer = new Trace("search_network");

    @NonNull
    public static PerformanceMonitor from(Context context) {
        // Double-checked locking: the field is read once into a local, and only when it is null is
        // the class lock taken and the field checked again, so concurrent first calls still create
        // just one monitor.
        PerformanceMonitor monitor = instance;
        if (monitor == null) {
            synchronized (PerformanceMonitor.class) {
                if (instance == null) {
                    instance = new PerformanceMonitor();
                }
                // Read again under the lock, so a thread that lost the race returns the instance
                // the winner created.
                monitor = instance;
            }
        }
        return monitor;
    }

    public Trace getStartupTrace() {
        return startupTrace;
    }

    public Trace getStartupTimer() {
        return startupTimer;
    }

    public Trace getMailListTrace() {
        return mailListTrace;
    }

    public Trace getResumeTrace() {
        return resumeTrace;
    }

    /**
     * A pull to refresh of the letter list.
     */
    public Trace getRefreshTrace() {
        return refreshTrace;
    }

    public Trace getMessageOpenTrace() {
        return messageOpenTrace;
    }

    public Trace getMessageLoadTrace() {
        return messageLoadTrace;
    }

    public Trace getMessageRenderTrace() {
        return messageRenderTrace;
    }

    public Trace getSendMessageMetric() {
        return sendMessageMetric;
    }

    public Trace getActualConfigurationTimer() {
        return actualConfigurationTimer;
    }

    public Trace getDbUpgradeTracker() {
        return dbUpgradeTracker;
    }

    public Trace getLaunchTimer() {
        return launchTimer;
    }

    public Trace getPortalStartTimer() {
        return portalStartTimer;
    }

    public Trace getLoginMonitor() {
        return loginMonitor;
    }

    public Trace getLoginScreenTrace() {
        return loginScreenTrace;
    }

    public Trace getRegistrationTimer() {
        return registrationTimer;
    }

    public Trace getWelcomeTrace() {
        return welcomeTrace;
    }

    public Trace getSearchLoadTimer() {
        return searchLoadTimer;
    }

    public Trace getSearchNetworkTimer() {
        return searchNetworkTimer;
    }

    /**
     * One timed operation. start() (re)starts it; stop() logs the time since start and ends it. A
     * stop without a running start is ignored, so a trace ends once although several places stop it.
     */
    public static class Trace {
        private final String name;
        /**
         * -1 means not running; elapsedRealtime never returns a negative value, so a real start
         * time can never look like this marker.
         */
        private long startedAt = -1;

        Trace(String name) {
            this.name = name;
        }

        /**
         * A start on a running trace replaces the earlier start time: start at 1000, start again
         * at 1500, stop at 1800 logs 300 ms.
         */
        public synchronized void start() {
            startedAt = SystemClock.elapsedRealtime();
        }

        /**
         * Synchronized with start so a stop never sees a half-updated start time from another
         * thread.
         */
        public synchronized void stop() {
            if (startedAt < 0) {
                return;
            }
            // Example: started at 12000 and stopped at 12350, this logs 350 ms.
            long duration = SystemClock.elapsedRealtime() - startedAt;
            // Reset before logging, so any later stop without a new start returns early at the
            // check above.
            startedAt = -1;
            LOG.d("trace " + name + ": " + duration + " ms");
        }
    }
}
