/*
 * Measures how long a message is read: the timer starts only once the screen has been both resumed
 * and shown, in either order, and runs until stopReadingTimer is called.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "ReadDurabilityDelegate")
public class ReadDurabilityDelegate {
    private static final Log log = Log.getLog(ReadDurabilityDelegate.class);
    /**
     * Neither flag is cleared in this class, so after a stop the next onResumed or onShown call
     * restarts the timer.
     */
    private boolean resumed = false;
    private boolean visible = false;
    private TimeUtils.Timer timer = new TimeUtils.Timer();

    // Starts the timer once both conditions are met and it is not already running
    private void updateTimer() {
        if (visible && resumed && !timer.isInProgress()) {
            log.i("Start reading message");
            timer.restart();
        }
    }

    public long getElapsedTime() {
        return timer.timeElapsed();
    }

    public void onResumed() {
        resumed = true;
        updateTimer();
    }

    public void onShown() {
        visible = true;
        updateTimer();
    }

    /**
     * Returns whether a running timer was actually stopped; false when it was never started or has
     * already been stopped.
     */
    public boolean stopReadingTimer() {
        if (timer.isInProgress()) {
            log.i("Stop reading message");
            timer.stop();
            return true;
        }
        return false;
    }
}
