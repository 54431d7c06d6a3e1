/*
 * Runnable that, when run, applies a captured colour array to a PromoteView through the static
 * PromoteView.applyColors.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

public final class PromoteColorsRunnable implements Runnable {
    public final PromoteView promoteView;
    public final int[] colors;

    public PromoteColorsRunnable(PromoteView promoteView, int[] colors) {
        this.promoteView = promoteView;
        // The array is kept by reference, so changes the caller makes before run executes are
        // seen.
        this.colors = colors;
    }

    @Override
    public final void run() {
        PromoteView.applyColors(this.promoteView, this.colors);
    }
}
