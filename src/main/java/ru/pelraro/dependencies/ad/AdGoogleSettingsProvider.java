/*
 * Implements GoogleSettingsProvider by keeping the Context given at construction and computing ad
 * parameters from it on each getAdParams call via AdDependenciesModule.resolveAdParams.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import java.util.List;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

/**
 * Supplies Google ad settings resolved from the given context.
 */
public final class AdGoogleSettingsProvider implements GoogleSettingsProvider {

    public final Context context;

    public AdGoogleSettingsProvider(Context context) {
        this.context = context;
    }

    @Override
    public final List getAdParams() {
        return AdDependenciesModule.resolveAdParams(context);
    }
}
