/*
 * Gives Java callers a static way to get a ShrinkManager from a Context, delegating each call to
 * SettingsEntryPoint.Companion.getShrinkManager.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.shrink.service.ShrinkManager;

/**
 * Provides {@link ShrinkManager} instances from {@link SettingsEntryPoint}.
 */
public final class ShrinkManagerProvider {

    @JvmStatic
    public static @NotNull ShrinkManager createShrinkManager(@NotNull Context context) {
        return SettingsEntryPoint.Companion.getShrinkManager(context);
    }
}
