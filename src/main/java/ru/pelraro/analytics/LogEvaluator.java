package ru.pelraro.analytics;

/**
 * Turns a value into the text of an analytics parameter. When {@link #abort()} holds after the
 * evaluation, the event is not sent.
 */
public interface LogEvaluator<T> {
    String evaluate(T input);

    boolean abort();
}
