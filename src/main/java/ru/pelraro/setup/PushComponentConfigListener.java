/*
 * Applies push configuration once the actual configuration has loaded, passing the push component
 * setup object and a context to a static method on that setup.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.config.InitConfigurationRepoManager;

public final class PushComponentConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpPushComponent pushComponent;
    public final Context context;

    public PushComponentConfigListener(SetUpPushComponent pushComponent, Context context) {
        this.pushComponent = pushComponent;
        this.context = context;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Both values are captured at construction and reused on every notification.
        SetUpPushComponent.applyPushConfiguration(this.pushComponent, this.context);
    }
}
