/*
 * Holds one process-wide, thread-safe flag that starts as false.
 */
package ru.pelraro.libverify.platform.firebase.jws;

import java.util.concurrent.atomic.AtomicBoolean;

public class FirebaseFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
