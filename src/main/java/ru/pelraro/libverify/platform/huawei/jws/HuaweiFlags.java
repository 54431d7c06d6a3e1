/*
 * Process-wide initialized flag that can be read and set atomically.
 */
package ru.pelraro.libverify.platform.huawei.jws;

import java.util.concurrent.atomic.AtomicBoolean;

public class HuaweiFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
