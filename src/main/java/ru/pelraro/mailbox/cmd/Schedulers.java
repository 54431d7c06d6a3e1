package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The schedulers observers are called on: the main thread, the calling thread, or one shared
 * background thread.
 */
public final class Schedulers {

    private static final Scheduler IMMEDIATE = Runnable::run;

    private static volatile Scheduler mainThread;

    private static volatile Scheduler background;

    private Schedulers() {
    }

    /** Runs each task right away on the thread that completes the future. */
    public static Scheduler immediate() {
        return IMMEDIATE;
    }

    /** Posts each task to the main looper. */
    public static Scheduler mainThread() {
        if (mainThread == null) {
            synchronized (Schedulers.class) {
                if (mainThread == null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    mainThread = handler::post;
                }
            }
        }
        return mainThread;
    }

    /** Callbacks that reach listeners of the UI go through the main thread. */
    public static Scheduler callbackScheduler() {
        return mainThread();
    }

    /** One background thread shared by the observers that need no particular thread. */
    public static Scheduler defaultScheduler() {
        if (background == null) {
            synchronized (Schedulers.class) {
                if (background == null) {
                    ExecutorService service = Executors.newSingleThreadExecutor(r -> {
                        Thread thread = new Thread(r, "observers");
                        thread.setDaemon(true);
                        return thread;
                    });
                    background = service::execute;
                }
            }
        }
        return background;
    }

    public static Scheduler getDefault() {
        return defaultScheduler();
    }

    public static Scheduler getDefaultScheduler() {
        return defaultScheduler();
    }

    public static Scheduler observerScheduler() {
        return defaultScheduler();
    }
}
