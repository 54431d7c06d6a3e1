package ru.pelraro.libverify.platform.core;

/**
 * The log that the host app gives the verification platform services (PlatformCoreService.setLog).
 */
public interface ILog {
    void v(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable exception);
}
