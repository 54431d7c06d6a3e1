/*
 * Exercises PooledScheduler with an executor that runs work inline, so handle() and the return to
 * the pool both finish inside schedule(). The tests cover reuse of a handled object, delivery of
 * its data, the pool-size cap, and a plain obtain-then-schedule.
 */
package ru.pelraro.util.log;

import android.test.suitebuilder.annotation.Suppress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;

/**
 * Android's Suppress annotation keeps this class out of test suites that honour it.
 */
@Suppress
public class PooledSchedulerTest extends TestCase {

    private class Dto {

        private String mData;

        /**
         * The WorkUnit passed in by createDto; schedule() delegates to it.
         */
        private final PooledScheduler.Schedulable mSchedulable;

        private Dto(PooledScheduler.Schedulable schedulable) {
            mSchedulable = schedulable;
        }

        public String getData() {
            return mData;
        }

        public void schedule() {
            mSchedulable.schedule();
        }

        public void setData(String data) {
            mData = data;
        }
    }

    /**
     * Runs each task on the calling thread, so assertions made right after schedule() see its
     * effects.
     */
    private class ImmediateExecutor implements Executor {

        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

    private class TestableScheduler extends PooledScheduler<Dto> {

        private List<String> mHandledData = new ArrayList<String>();

        protected TestableScheduler() {
            super(new ImmediateExecutor(), POOL_SIZE);
        }

        public void assertDataHandled(String ... data) {
            Assert.assertEquals(new ArrayList<String>(Arrays.asList(data)), mHandledData);  
        }

        @Override
        protected Dto createDto(@NotNull Schedulable schedulable) {
            return new Dto(schedulable);
        }

        @Override
        protected void handle(@NotNull Dto data) {
            mHandledData.add(data.getData());
        }
    }

    private static final int POOL_SIZE = 10;    

    /**
     * After schedule() the unit is back in the pool, so the next obtain() must return the same
     * object.
     */
    public void testDtoReused() {
        //arrange 
        TestableScheduler scheduler = new TestableScheduler();

        Dto dto = scheduler.obtain();

        //act
        dto.schedule();

        //assert
        assertSame(dto, scheduler.obtain());
    }

    public void testGotRightData() {
        //arrange
        TestableScheduler scheduler = new TestableScheduler();
        Dto dto = scheduler.obtain();
        dto.setData("data");

        //act
        dto.schedule();

        //assert
        scheduler.assertDataHandled("data");
    }


    /**
     * Eleven objects are scheduled but the pool keeps only ten. The ten from the set return first
     * and fill it, so the extra one is dropped and the next ten obtains all come from the set.
     */
    public void testPoolLimit() {
        //arrange
        TestableScheduler scheduler = new TestableScheduler();
        Set<Dto> obtained = new HashSet<Dto>();
        for (int i = 0; i < POOL_SIZE; i++) {
            obtained.add(scheduler.obtain());
        }

        //act
        Dto extraDto = scheduler.obtain();
        for (Dto dto : obtained) {
            dto.schedule();
        }
        extraDto.schedule();

        //assert
        for (int i = 0; i< POOL_SIZE; i++) {
            assertTrue(obtained.contains(scheduler.obtain()));
            assertNotSame(extraDto, obtained);
        }
    }

    /**
     * Only checks that obtain and schedule run without throwing.
     */
    public void testSyntax() {
        TestableScheduler scheduler = new TestableScheduler();
        Dto obtain = scheduler.obtain();
        obtain.schedule();
    }
}
