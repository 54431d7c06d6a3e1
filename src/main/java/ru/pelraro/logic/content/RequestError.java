package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * A failed account request as the user sees it: a message resource, a name for analytics, and
 * whether it is an ordinary failure or the attempt limit being reached.
 */
public interface RequestError {

    enum Type {
        BASE,
        ATTEMPTS_EXCEEDED
    }

    @StringRes
    int getLabelRes();

    @NonNull
    String getName();

    @NonNull
    Type getType();
}
