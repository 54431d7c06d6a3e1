/*
 * Runnable that calls NewActionsDrawer.onPostAnimation for the captured drawer whenever it is run.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

public final class NewActionsHideRunnable implements Runnable {
    public final NewActionsDrawer drawer;

    public NewActionsHideRunnable(NewActionsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        NewActionsDrawer.onPostAnimation(drawer);
    }
}
