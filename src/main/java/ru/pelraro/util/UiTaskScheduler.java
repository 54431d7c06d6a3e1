/*
 * Posts a task to run after a delay on the Handler's thread and returns a token that can cancel it
 * before it runs.
 */
package ru.pelraro.util;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;

public class UiTaskScheduler {

    /**
     * Handler() binds to the Looper of the thread that creates the scheduler, and it throws if
     * that thread has no Looper. Every task later runs on that thread.
     */
    private final Handler handler = new Handler();

    public CancellationToken scheduleDelayed(long delayMillis, @NonNull Runnable task) {
        CancellationToken token = new CancellationToken(handler);
        // The token is the post's identity, and the time is measured on the uptime clock, which
        // does not advance while the device is in deep sleep. For example, with a delay of 500 the
        // task is posted for the current uptime plus 500 ms.
        handler.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
        return token;
    }

    public static class CancellationToken {

        private final Handler handler;
        private boolean cancelled;

        CancellationToken(Handler handler) {
            this.handler = handler;
        }

        public void cancel() {
            cancelled = true;
            // Removes only callbacks and messages posted with this token, leaving other tasks on
            // the shared Handler in place. The flag is not set when a task simply runs, so
            // isCancelled reports only whether cancel was called.
            handler.removeCallbacksAndMessages(this);
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
