package ru.pelraro.ui;

/**
 * Shows the soft keyboard of a CustomSearchToolbar once posted to its search field.
 */
public final class ShowKeyboardRunnable implements Runnable {

    public final CustomSearchToolbar toolbar;

    public ShowKeyboardRunnable(CustomSearchToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        CustomSearchToolbar.runShowKeyboard(this.toolbar);
    }
}
