package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * An observer that reacts to a successful result only; errors and cancellation are logged unless
 * a subclass overrides them.
 */
@LogConfig(logLevel = Level.D, logTag = "SuccessObserver")
public abstract class SuccessObserver<T> implements ObservableFuture.Observer<T> {

    private static final Log LOG = Log.getLog(SuccessObserver.class);

    @Override
    public abstract void onDone(T result);

    @Override
    public void onError(Exception e) {
        LOG.e("Observed command failed", e);
    }

    @Override
    public void onCancelled() {
        LOG.d("Observed command cancelled");
    }
}
