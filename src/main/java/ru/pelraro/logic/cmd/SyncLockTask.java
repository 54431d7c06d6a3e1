/*
 * Command that blocks its executor thread until release or cancellation is called, or at most 95
 * seconds pass. The latch counts down once and cannot be reset, so after any release a later run
 * returns immediately.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncLockTask")
public class SyncLockTask extends Command<Void, Void> {

    private static final Log log = Log.getLog(SyncLockTask.class);

    private final CountDownLatch latch = new CountDownLatch(1);

    public SyncLockTask() {
        super(null);
    }

    @Override
    protected void onCancelled() {
        log.d("SyncLockTask canceled");
        latch.countDown();
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        try {
            // The await result is ignored, so a timeout finishes the same way as a release.
            latch.await(95, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            log.d("SyncLockTask has been interrupted");
        }
        log.d("SyncLockTask completed");
        return null;
    }

    public void release() {
        latch.countDown();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor registered under "SYNC", so the wait holds a thread of that
        // executor rather than the caller's thread.
        return executorSelector.getExecutor("SYNC");
    }
}
