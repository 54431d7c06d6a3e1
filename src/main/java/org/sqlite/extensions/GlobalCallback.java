/*
 * Forwards events raised from native code to every callback in one shared static map. Dispatch
 * walks the map's values, so keys matter only for adding and replacing entries.
 */
package org.sqlite.extensions;

import java.util.HashMap;
import java.util.Map;

public class GlobalCallback {

    public enum EventType {
        FUNCTION,
        COMMIT,
        ROLLBACK
    }

    /**
     * Client should implement this to handle events.
     */
    public interface Callback {
        void onEvent(EventType t, String[] params);
    }

    /**
     * Public and unsynchronised. Putting a callback under an existing key replaces the earlier
     * one, and HashMap gives no fixed order for dispatch.
     */
    public static Map<String, Callback> callbacks = new HashMap<>();

    @SuppressWarnings("unused") // called via JNI
    public static void jni_entrypoint(EventType t, String[] params) {
        for (Callback cb : callbacks.values()) {
            cb.onEvent(t, params);
        }
    }

}
