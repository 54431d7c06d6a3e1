package ru.pelraro.ui.fragments.adapter.ad;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Delivers a holder to every handler registered for the holder's class or one of its supertypes,
 * with more general classes first.
 */
public abstract class BannerContentPipeline<T> {
    /**
     * A supertype sorts before its subtypes. Unrelated classes always compare as 1, so the order
     * between them is not consistent and can depend on insertion order.
     */
    private final SortedMap<Class<?>, T> handlers = new TreeMap<>(new Comparator<Class<?>>() {
        @Override
        public int compare(Class<?> lhs, Class<?> rhs) {
            // Identity equality lets put() replace the handler already registered for the same
            // class.
            if (lhs == rhs) {
                return 0;
            }
            if (lhs.isAssignableFrom(rhs)) {
                return -1;
            }
            return 1;
        }
    });

    protected abstract void deliver(BannersAdapterOld.BannerHolder holder, T handler);

    public void dispatch(BannersAdapterOld.BannerHolder holder) {
        for (Map.Entry<Class<?>, T> entry : handlers.entrySet()) {
            // A holder can match several keys, and each matching handler runs once.
            if (entry.getKey().isAssignableFrom(holder.getClass())) {
                deliver(holder, entry.getValue());
            }
        }
    }

    /**
     * Registering the same class again replaces its earlier handler.
     */
    protected void register(Class<?> clazz, T provider) {
        handlers.put(clazz, provider);
    }
}
