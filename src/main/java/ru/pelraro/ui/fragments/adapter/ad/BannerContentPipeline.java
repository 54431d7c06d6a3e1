/*
 * Routes one banner holder to every handler registered for a class or interface the holder is an
 * instance of. Handlers registered for supertypes run before those registered for subtypes.
 * Subclasses add handlers through register and decide in deliver how a handler consumes the
 * holder.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class BannerContentPipeline<T> {
    /**
     * A supertype sorts before its subtypes. Classes are ordered by hierarchy depth, then by name,
     * so the order between unrelated classes is consistent.
     */
    private final SortedMap<Class<?>, T> handlers = new TreeMap<>(new Comparator<Class<?>>() {
        @Override
        public int compare(Class<?> lhs, Class<?> rhs) {
            if (lhs == rhs) {
                return 0;
            }
            int byDepth = Integer.compare(depth(lhs), depth(rhs));
            if (byDepth != 0) {
                return byDepth;
            }
            int byName = lhs.getName().compareTo(rhs.getName());
            if (byName != 0) {
                return byName;
            }
            // Reached only for two distinct classes with the same name, such as ones loaded by
            // separate class loaders.
            return Integer.compare(System.identityHashCode(lhs), System.identityHashCode(rhs));
        }
    });

    protected abstract void deliver(BannersAdapterOld.BannerHolder holder, T handler);

    /**
     * Walks the handlers in ascending comparator order. Every matching entry receives the holder,
     * and a holder that matches none receives nothing.
     */
    public void dispatch(BannersAdapterOld.BannerHolder holder) {
        for (Map.Entry<Class<?>, T> entry : handlers.entrySet()) {
            if (entry.getKey().isAssignableFrom(holder.getClass())) {
                deliver(holder, entry.getValue());
            }
        }
    }

    protected void register(Class<?> clazz, T provider) {
        // Registering the same class again replaces its earlier handler.
        handlers.put(clazz, provider);
    }

    private static int depth(Class<?> clazz) {
        // Object scores 0 and every other type at least 1, with each step up through a superclass
        // or interface adding 1. A class with only Object above it and no interfaces scores max(1,
        // 0+1) = 1 and its subclass 2; an interface with no superinterfaces also scores 1, because
        // its superclass is null.
        int max = clazz == Object.class ? 0 : 1;
        Class<?> superclass = clazz.getSuperclass();
        if (superclass != null) {
            max = Math.max(max, depth(superclass) + 1);
        }
        for (Class<?> iface : clazz.getInterfaces()) {
            max = Math.max(max, depth(iface) + 1);
        }
        return max;
    }
}
