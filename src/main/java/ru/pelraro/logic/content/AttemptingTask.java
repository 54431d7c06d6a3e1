/*
 * Runs an action on the main thread, retrying with a delay that doubles each time until the delay
 * passes a timeout. Executor.execute builds the task and runs the action once, right away and on
 * the calling thread. The action then calls scheduleRetry to queue the next attempt through the
 * executor's main-looper Handler.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class AttemptingTask {
    private final Executor executor;
    private final long timeoutSeconds;
    private long delayMillis;
    private final Action action;

    private AttemptingTask(Executor executor, long timeoutSeconds, long delayMillis, Action action) {
        this.executor = executor;
        this.timeoutSeconds = timeoutSeconds;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    /**
     * Schedules only while the delay is at most the timeout. With 5000 ms and 300 s (300000 ms),
     * retries wait 5, 10, 20, 40, 80 and 160 seconds. The next delay, 320000 ms, stops the
     * retries.
     */
    public void scheduleRetry() {
        if (delayMillis <= TimeUnit.SECONDS.toMillis(timeoutSeconds)) {
            executor.scheduleTask(this, delayMillis);
            delayMillis *= 2;
        }
    }

    public static class Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        private void scheduleTask(final AttemptingTask attemptingTask, long initialDelayMillis) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptingTask.action.perform(attemptingTask);
                }
            }, initialDelayMillis);
        }

        /**
         * Removes every pending retry posted through this executor's handler, from all tasks.
         */
        public void cancelAll() {
            handler.removeCallbacksAndMessages(null);
        }

        public void execute(Action action) {
            // Each run starts with a five-minute timeout and a five-second first delay.
            AttemptingTask attemptingTask = new AttemptingTask(this, 5 * 60L, TimeUnit.SECONDS.toMillis(5), action);
            attemptingTask.action.perform(attemptingTask);
        }
    }

    public interface Action {
        void perform(AttemptingTask attemptingTask);
    }
}
