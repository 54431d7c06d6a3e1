/*
 * Gives Java callers static access to two ad objects built from a Context by AdEntryPointOld's
 * companion: an AdAnalyticSender and a MyTargetBannerCache.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

/**
 * Static accessors for ad dependencies from {@link AdEntryPointOld}.
 */
public final class AdEntryPointProvider {

    @JvmStatic
    public static @NotNull AdAnalyticSender createAdAnalyticSender(@NotNull Context context) {
        return AdEntryPointOld.Companion.createAdAnalyticSender(context);
    }

    /**
     * Like createAdAnalyticSender, this only forwards the Context to the companion.
     */
    @JvmStatic
    public static @NotNull MyTargetBannerCache createMyTargetBannerCache(@NotNull Context context) {
        return AdEntryPointOld.Companion.createMyTargetBannerCache(context);
    }
}
