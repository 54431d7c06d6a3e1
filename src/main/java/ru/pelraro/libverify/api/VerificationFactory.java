package ru.pelraro.libverify.api;

import androidx.annotation.Nullable;

import ru.pelraro.libverify.platform.core.ILog;

/**
 * The verification library's settings that the host app makes before it starts verifications:
 * the debug mode and the log receiver its messages go to.
 */
public final class VerificationFactory {
    private static volatile boolean debugMode;
    @Nullable
    private static volatile ILog logReceiver;

    private VerificationFactory() {
    }

    /** Makes the library log its steps and accept test answers. */
    public static void enableDebugMode() {
        debugMode = true;
    }

    /** Where the library's log goes. */
    public static void setLogReceiver(@Nullable ILog receiver) {
        logReceiver = receiver;
    }
}
