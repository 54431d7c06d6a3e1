package ru.pelraro.snackbar;

/**
 * A snackbar callback that does nothing on each event; subclasses override the events they need.
 */
public abstract class SnackbarAdapterCallback implements SnackbarUpdater.SnackbarCallback {

    @Override
    public void onShown() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onSwipeDismissed() {
    }
}
