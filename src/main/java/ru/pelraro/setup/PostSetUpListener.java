/*
 * Runs the post-setup actions when the actual configuration has loaded, by handing the held
 * actions object to a static runner.
 */
package ru.pelraro.setup;

import ru.pelraro.config.InitConfigurationRepoManager;

public final class PostSetUpListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final SetUpPostAllSetUpersActions actions;

    public PostSetUpListener(SetUpPostAllSetUpersActions actions) {
        this.actions = actions;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        SetUpPostAllSetUpersActions.runPostActions(this.actions);
    }
}
