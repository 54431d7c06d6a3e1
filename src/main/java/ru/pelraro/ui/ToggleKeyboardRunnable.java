package ru.pelraro.ui;

/**
 * Toggles the soft keyboard of a CustomSearchToolbar once posted to its search field.
 */
public final class ToggleKeyboardRunnable implements Runnable {

    public final CustomSearchToolbar toolbar;

    public ToggleKeyboardRunnable(CustomSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        CustomSearchToolbar.runToggleKeyboard(this.toolbar);
    }
}
