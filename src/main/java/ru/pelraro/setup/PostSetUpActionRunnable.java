/*
 * Runnable that calls SetUpPostAllSetUpersActions.onConfigurationLoaded with the actions instance
 * captured at construction each time it runs.
 */
package ru.pelraro.setup;

public final class PostSetUpActionRunnable implements Runnable {
    public final SetUpPostAllSetUpersActions actions;

    public PostSetUpActionRunnable(SetUpPostAllSetUpersActions actions) {
        this.actions = actions;
    }

    @Override
    public final void run() {
        SetUpPostAllSetUpersActions.onConfigurationLoaded(actions);
    }
}
