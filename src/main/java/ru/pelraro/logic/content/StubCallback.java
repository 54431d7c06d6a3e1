package ru.pelraro.logic.content;

/**
 * A callback for callers that want no answer: every call it is handed is dropped.
 */
public class StubCallback<T> implements DataManager.Callback<T> {

    @Override
    public void handle(DataManager.Call<T> call) {
    }
}
