/*
 * Keeps one process-wide ExecutorSelector behind a static lock and creates a
 * DefaultExecutorSelector on the first read. setSelector swaps it under the same lock, and after a
 * null is set the next getSelector builds a fresh default.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ExecutorSelectors {

    private static final Lock lock = new ReentrantLock();

    private static ExecutorSelector selector;

    private ExecutorSelectors() {
    }

    public static ExecutorSelector getSelector() {
        lock.lock();
        try {
            if (selector == null) {
                selector = new DefaultExecutorSelector();
            }
            return selector;
        } finally {
            lock.unlock();
        }
    }

    public static void setSelector(ExecutorSelector selector) {
        lock.lock();
        try {
            ExecutorSelectors.selector = selector;
        } finally {
            lock.unlock();
        }
    }
}
