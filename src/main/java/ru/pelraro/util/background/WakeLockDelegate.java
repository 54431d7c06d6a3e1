package ru.pelraro.util.background;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a background service handles an intent: a partial wake lock tagged
 * with the service's name, or nothing for a service that does not ask for one.
 */
public class WakeLockDelegate {

    /** No handling takes longer than this; the lock is let go after it even without release. */
    private static final long MAX_HOLD_MS = 10 * 60 * 1000L;

    private final boolean useWakeLock;
    private final String name;

    public WakeLockDelegate(boolean useWakeLock, String name) {
        this.useWakeLock = useWakeLock;
        this.name = name;
    }

    public WakeLock createWakeLock(Context context) {
        if (!useWakeLock) {
            return new WakeLock(null);
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return new WakeLock(powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mail:" + name));
    }

    /** One handling's hold; without a lock both calls do nothing. */
    public static class WakeLock {
        private final PowerManager.WakeLock lock;

        WakeLock(PowerManager.WakeLock lock) {
            this.lock = lock;
        }

        public void acquire() {
            if (lock != null) {
                lock.acquire(MAX_HOLD_MS);
            }
        }

        public void release() {
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        }
    }
}
