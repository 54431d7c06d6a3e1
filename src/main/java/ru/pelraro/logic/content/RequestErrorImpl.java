/*
 * Immutable error value made only through static factories, each fixing a display string resource,
 * a name and a type.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

public class RequestErrorImpl implements RequestError {

    private final int labelRes;
    @NonNull
    private final String name;
    @NonNull
    private final Type type;

    private RequestErrorImpl(int labelRes, @NonNull String name, @NonNull Type type) {
        this.labelRes = labelRes;
        this.name = name;
        this.type = type;
    }

    public static RequestError unableToComplete() {
        return new RequestErrorImpl(R.string.unable_to_complete_request, "request_error", Type.BASE);
    }

    /**
     * For any other error; the type is always BASE.
     */
    public static RequestError create(int labelRes, @NonNull String name) {
        return new RequestErrorImpl(labelRes, name, Type.BASE);
    }

    /**
     * Shares the name "request_error" with unableToComplete and differs only in label and type, so
     * callers telling the two apart must check getType.
     */
    public static RequestError attemptsExceeded() {
        return new RequestErrorImpl(R.string.reg_err_network_limit_exceeded, "request_error", Type.ATTEMPTS_EXCEEDED);
    }

    /** The request was retried as many times as allowed without an answer. */
    public static RequestError retryLimitExceeded() {
        return new RequestErrorImpl(R.string.retry_limit_exceeded, "retry_limit_exceeded", Type.BASE);
    }

    /**
     * Named "connection_timeout", unlike its factory method, so code matching on getName must use
     * that string.
     */
    public static RequestError timedOut() {
        return new RequestErrorImpl(R.string.request_timed_out, "connection_timeout", Type.BASE);
    }

    @StringRes
    @Override
    public int getLabelRes() {
        return labelRes;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public Type getType() {
        return type;
    }
}
