package com.vk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Помогает защитить от дублирования. После lock() проверка на isLocked() будет возвращать true. Когда истечет timeout (или будет вызван unlock()), проверка на isLocked() вернет false.
 * с помощью checkAndMaybeLock() удобно и быстро проверить и установить состояние блокировки.
 */
public class TimeoutLock {

    /**
     * The lock is only a pending message with what 0 on the main looper. Nothing handles it; it
     * simply expires when the main thread delivers it, so a busy main thread holds the lock past
     * its timeout.
     */
    private final Handler lockHandler = new Handler(Looper.getMainLooper());

    private long timeoutMillis;

    public TimeoutLock(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Проверяет, находится ли блокировщик в рабочем состоянии,
     * если нет, то возвращает false и блокирует его на время {@link #timeoutMillis}
     * @return если возвращает true, действие нужно блокировать (блокировщик уже заблокирован)
     * если возвращает false, то можно выполнить или заблокировать дальнейшие действия
     */
    public synchronized boolean checkAndMaybeLock() {
        // Check and lock run under one monitor, so two threads cannot both get false.
        if (isLocked()) {
            return true;
        }
        lock();
        return false;
    }

    /**
     * Проверяет, находится ли блокировщик в рабочем состоянии,
     * если нет, то возвращает false и блокирует его на заданное время
     * @param timeoutMillis сколько времени действителен блокировщик
     * @return если возвращает true, действие нужно блокировать (блокировщик уже заблокирован)
     * если возвращает false, то можно выполнить или заблокировать действия
     */
    public synchronized boolean checkAndMaybeLock(long timeoutMillis) {
        if (isLocked()) {
            return true;
        }
        lock(timeoutMillis);
        return false;
    }

    public synchronized boolean isLocked() {
        return lockHandler.hasMessages(0);
    }

    public synchronized void lock() {
        lock(timeoutMillis);
    }

    /**
     * Locking again while locked adds another message, so the lock lasts until the latest one is
     * due. A shorter timeout never shortens it, and the delay counts uptime, which pauses in deep
     * sleep.
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized void lock(long timeoutMillis) {
        lockHandler.sendEmptyMessageDelayed(0, timeoutMillis);
    }

    public synchronized void unlock() {
        // Removes every pending message, ending all overlapping locks at once.
        lockHandler.removeMessages(0);
    }
}
