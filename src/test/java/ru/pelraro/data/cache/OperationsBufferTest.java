/*
 * Uses one test with an anonymous buffer whose applyOperations runs each queued operation on a
 * shared list. The size of that list shows when operations are applied.
 */
package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * While notifications are locked (locks nest), queued operations wait and go out together on the
 * last unlock.
 */
public class OperationsBufferTest {

    @Test
    public void holdsOperationsUntilTheLastUnlock() {
        List<String> applied = new ArrayList<>();
        OperationsBuffer<List<String>> buffer = new OperationsBuffer<List<String>>() {
            @Override
            protected void applyOperations(List<Operation<List<String>>> operations) {
                for (Operation<List<String>> operation : operations) {
                    operation.apply(applied);
                }
            }
        };
        // lock and unlock are reached through the NotificationLockable interface that the buffer
        // implements.
        NotificationLockable lockable = buffer;

        lockable.lock();
        lockable.lock();
        buffer.enqueue(list -> list.add("first"));
        lockable.unlock();
        buffer.enqueue(list -> list.add("second"));
        // One of the two locks is still held, so neither operation has run.
        assertEquals(0, applied.size());

        lockable.unlock();
        assertEquals(2, applied.size());
        buffer.enqueue(list -> list.add("third"));
        // With no lock held, an enqueued operation is applied at once.
        assertEquals(3, applied.size());
    }
}
