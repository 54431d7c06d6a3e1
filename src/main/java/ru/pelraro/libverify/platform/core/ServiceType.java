package ru.pelraro.libverify.platform.core;

/**
 * Whose mobile services a PlatformCoreService works with.
 */
public enum ServiceType {
    Google,
    Huawei
}
