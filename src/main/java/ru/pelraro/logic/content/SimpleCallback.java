package ru.pelraro.logic.content;

/**
 * A data manager callback that hands each call to the listener it creates once, on first use.
 */
public abstract class SimpleCallback<T> implements DataManager.Callback<T> {

    private T listener;

    protected abstract T createListener();

    @Override
    public void handle(DataManager.Call<T> call) {
        if (listener == null) {
            listener = createListener();
        }
        call.call(listener);
    }
}
