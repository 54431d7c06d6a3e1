/*
 * Plain JUnit tests of BlockingPriorityQueue with a small Task whose priority is an Integer. They
 * use only offer, poll, peek, drainTo and size, so nothing here waits on an empty queue.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.utils.datastructures.BlockingPriorityQueue;
import ru.pelraro.utils.datastructures.Prioritized;

public class BlockingPriorityQueueTest {

    /**
     * The priority is fixed at construction, and the name only serves to check the order in which
     * items come out.
     */
    private static final class Task implements Prioritized<Integer> {
        final String name;
        final int priority;

        Task(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Integer getPriority() {
            return priority;
        }
    }

    @Test
    public void servesSmallestPriorityFirstAndKeepsArrivalOrderWithinOne() {
        BlockingPriorityQueue<Integer, Task> queue = new BlockingPriorityQueue<>();
        // Offered with priorities 2, 1, 1: coming out as 1, 1, 2 shows smaller values go first,
        // and first-high before second-high shows ties keep their offering order.
        queue.offer(new Task("late-low", 2));
        queue.offer(new Task("first-high", 1));
        queue.offer(new Task("second-high", 1));

        List<String> served = new ArrayList<>();
        Task task;
        // poll returns null once the queue is empty, which ends the loop.
        while ((task = queue.poll()) != null) {
            served.add(task.name);
        }

        assertEquals(Arrays.asList("first-high", "second-high", "late-low"), served);
        assertNull(queue.peek());
    }

    @Test
    public void drainToStopsAtTheLimitAndLeavesTheRest() {
        BlockingPriorityQueue<Integer, Task> queue = new BlockingPriorityQueue<>();
        queue.offer(new Task("a", 1));
        queue.offer(new Task("b", 2));
        queue.offer(new Task("c", 3));

        List<Task> drained = new ArrayList<>();
        // With a limit of 2 over three tasks, drainTo returns 2, moves a and b in priority order,
        // and leaves c as the only element.
        assertEquals(2, queue.drainTo(drained, 2));
        assertEquals("a", drained.get(0).name);
        assertEquals("b", drained.get(1).name);
        assertEquals(1, queue.size());
        assertEquals("c", queue.poll().name);
    }
}
