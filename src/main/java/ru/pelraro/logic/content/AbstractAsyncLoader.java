/*
 * Caches the last loaded result and releases any result it drops. A start re-delivers the cached
 * result or, if there is none, forces a new load. Stopping cancels the running load. Reset stops
 * loading and releases the cache, and cancelled results are released as well. Subclasses override
 * releaseResult to free a result's resources.
 */
package ru.pelraro.logic.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class AbstractAsyncLoader<D> extends AsyncTaskLoader<D> {

    /**
     * The result kept for redelivery. It is set on each delivery before reset and cleared only in
     * onReset.
     */
    private D lastResult;

    public AbstractAsyncLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // A result arriving after reset is released at once and not kept as lastResult.
        if (isReset() && data != null) {
            releaseResult(data);
            return;
        }
        // The result is stored even while the loader is stopped, so the next onStartLoading can
        // deliver it without loading again.
        lastResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * Hook for subclasses to free a result the loader drops. It does nothing by default.
     */
    protected void releaseResult(D result) {
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        // A cancelled load's result never reaches deliverResult, so it is released here.
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops first so that a running load is cancelled before the cached result is released.
        onStopLoading();
        if (lastResult != null) {
            releaseResult(lastResult);
            lastResult = null;
        }

    }

    @Override
    protected void onStartLoading() {

        if (lastResult != null) {
            deliverResult(lastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
