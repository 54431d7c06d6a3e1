package ru.pelraro.libverify.extensions;

/**
 * Makes its value with the factory on the first {@link #getInstance()} and returns that same value
 * afterwards; safe to share between threads.
 */
public class LazyInit<T> {

    public interface Factory<T> {
        T create();
    }

    private final Factory<T> factory;
    private volatile T instance;

    public LazyInit(Factory<T> factory) {
        this.factory = factory;
    }

    public T getInstance() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = factory.create();
                    instance = value;
                }
            }
        }
        return value;
    }
}
