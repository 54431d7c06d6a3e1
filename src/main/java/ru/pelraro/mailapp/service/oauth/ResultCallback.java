package ru.pelraro.mailapp.service.oauth;

import androidx.annotation.Nullable;

/**
 * Receives the outcome of an operation on the OAuth info service: the mapped result (null unless
 * the status is RESULT_OK) and the operation's status.
 */
public interface ResultCallback<T> {

    void onResult(@Nullable T result, OperationStatus status);
}
