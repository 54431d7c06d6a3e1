package ru.pelraro.utils.safeutils;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Log;

/**
 * A call into the system that may fail (a dead system service, a missing package, a device
 * quirk): the failure never reaches the caller, who gets the error handler's answer or the
 * default value instead.
 */
public abstract class BaseRequestImpl<R, V> {

    private static final Log LOG = Log.getLog(BaseRequestImpl.class);

    private final V mTarget;
    @Nullable
    private R mDefault;
    @Nullable
    private Handler<Throwable, R> mErrorHandler;

    protected BaseRequestImpl(V target) {
        mTarget = target;
    }

    protected abstract R performRequest(V target) throws Exception;

    /** The result when the call fails and no error handler is set. */
    public BaseRequestImpl<R, V> withDefault(@Nullable R defaultValue) {
        mDefault = defaultValue;
        return this;
    }

    /** Makes the result of a failed call from its error. */
    public BaseRequestImpl<R, V> onError(Handler<Throwable, R> errorHandler) {
        mErrorHandler = errorHandler;
        return this;
    }

    public R getResult() {
        try {
            return performRequest(mTarget);
        } catch (Exception e) {
            LOG.w("Request failed", e);
            return mErrorHandler != null ? mErrorHandler.call(e) : mDefault;
        }
    }
}
